package app.mapping

// Role's companion: it holds no members.
class RoleMapper

package app.mapping

// BusinessUnitStatus's companion: it holds no members.
class BusinessUnitStatusMapper

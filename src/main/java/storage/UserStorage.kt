package storage

// The session store, under the name the home screen uses.
typealias UserStorage = session.SessionManager

package app.action

// What a More-menu entry does when it is double-clicked.
typealias MoreAccountAction = () -> Unit

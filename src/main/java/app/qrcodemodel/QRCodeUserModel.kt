package app.qrcodemodel

// The signed-in user as their QR code names them: the session's id and employee id.
class QRCodeUserModel(
    val userId: String?,
    val employeeId: String?,
    val name: String,
    val businessUnitName: String,
    val avatarUrl: String?,
)

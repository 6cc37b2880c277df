package qrcode

import android.graphics.Bitmap

// What the QR code screen shows: who the code is for, where, their photo and the code itself.
class QrInfo(val subTitle: String, val description: String, val iconUrl: String, val qrImage: Bitmap?)

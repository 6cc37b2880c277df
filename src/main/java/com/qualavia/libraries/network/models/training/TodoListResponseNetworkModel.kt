package com.qualavia.libraries.network.models.training

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
data class TodoListResponseNetworkModel(
    var data: ArrayList<TodoNetworkModel>
)

package com.qualavia.libraries.network.classes;

import com.qualavia.libraries.network.models.training.TodoListResponseNetworkModel;
import com.google.gson.reflect.TypeToken;

public final class TrainingNetwork$getTodoList$type$2 extends TypeToken<TodoListResponseNetworkModel> {
}

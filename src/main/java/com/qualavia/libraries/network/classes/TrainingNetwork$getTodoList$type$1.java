package com.qualavia.libraries.network.classes;

import com.qualavia.libraries.network.models.training.TodoNetworkModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class TrainingNetwork$getTodoList$type$1 extends TypeToken<ArrayList<TodoNetworkModel>> {
}

/*
 * Holds a table from each Resource.Status ordinal to a switch case number: 1 for IDLE, 2 for
 * SUCCESS, 3 for LOADING, 4 for ERROR, and 0 for anything else.
 */
package app.businessunit;

import com.qualavia.em.data.model.shared.Resource;

public abstract class ResourceStatusMapperBackup {
    public static final int[] $SwitchMap$com$qualavia$em$data$model$shared$Resource$Status;

    static {
        // Using values().length keeps every ordinal in range, even if the enum grows.
        int[] statusMap = new int[Resource.Status.values().length];
        // If any of the four constants cannot be found, its own try catches the error and that
        // slot keeps 0.
        try {
            statusMap[Resource.Status.IDLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[Resource.Status.SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[Resource.Status.LOADING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[Resource.Status.ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$qualavia$em$data$model$shared$Resource$Status = statusMap;
    }
}

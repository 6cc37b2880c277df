/*
 * Gson TypeToken subclass capturing BusinessUnitListNetworkModel as the target type for parsing a
 * business-unit list.
 */
package com.qualavia.libraries.network.classes;

import com.qualavia.libraries.network.models.user.BusinessUnitListNetworkModel;
import com.google.gson.reflect.TypeToken;

public final class UserNetwork$getBusinessUnits$type$1 extends TypeToken<BusinessUnitListNetworkModel> {
}

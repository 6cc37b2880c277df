/*
 * Fills, at class load, a public int table indexed by StatusEnum ordinal: the seven listed
 * statuses get case numbers 1 to 7 in written order, and any other constant keeps 0.
 */
package com.qualavia.em.data.model.user;

import com.qualavia.libraries.network.models.user.SpecificQualificationNetworkModel;

// Maps StatusEnum ordinals to the case indices used by switches over the status.
public abstract class SpecificQualificationStatusMap {

    public static final int[] $SwitchMap$com$qualavia$libraries$network$models$user$SpecificQualificationNetworkModel$StatusEnum;

    static {
        // Sized to the enum's run-time length, so every ordinal is a valid index.
        int[] map = new int[SpecificQualificationNetworkModel.StatusEnum.values().length];
        // Each store has its own try, so a constant missing at run time raises NoSuchFieldError
        // for that entry alone, leaving its slot 0.
        try {
            map[SpecificQualificationNetworkModel.StatusEnum.UNANSWERED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[SpecificQualificationNetworkModel.StatusEnum.UNASSIGNED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[SpecificQualificationNetworkModel.StatusEnum.REFUSED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[SpecificQualificationNetworkModel.StatusEnum.EXPIRED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[SpecificQualificationNetworkModel.StatusEnum.QUALIFIED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[SpecificQualificationNetworkModel.StatusEnum.NOT_APPLICABLE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[SpecificQualificationNetworkModel.StatusEnum.PENDING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        // QUALIFIED, for instance, maps to 5 whatever its ordinal.
        $SwitchMap$com$qualavia$libraries$network$models$user$SpecificQualificationNetworkModel$StatusEnum = map;
    }
}

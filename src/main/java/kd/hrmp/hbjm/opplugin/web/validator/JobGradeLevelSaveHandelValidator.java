/*
 * Checks that a job's lowest grade and level rank no higher than its highest.
 */
package kd.hrmp.hbjm.opplugin.web.validator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

/**
 * 职等职级范围校验器
 */
public class JobGradeLevelSaveHandelValidator extends HRDataBaseValidator {

    /**
     * Runs the grade check and the level check separately, so one row can get both non-fatal
     * messages.
     */
    @Override
    public void validate() {
        for (ExtendedDataEntity dataEntity : getDataEntities()) {
            DynamicObject job = dataEntity.getDataEntity();
            if (isInverted(job, "lowjobgrade", "highjobgrade")) {
                addErrorMessage(dataEntity, ResManager.loadKDString("最低职等不能高于最高职等。", "JobGradeLevelSaveHandelValidator_0", "hrmp-hbjm-opplugin", new Object[0]));
            }
            if (isInverted(job, "lowjoblevel", "highjoblevel")) {
                addErrorMessage(dataEntity, ResManager.loadKDString("最低职级不能高于最高职级。", "JobGradeLevelSaveHandelValidator_1", "hrmp-hbjm-opplugin", new Object[0]));
            }
        }
    }

    /**
     * Compares the index of the two linked records; equal indexes pass, and a missing side skips
     * the check. Example: low 3 and high 1 is inverted; low 1 and high 2 is not.
     */
    private static boolean isInverted(DynamicObject job, String lowField, String highField) {
        DynamicObject low = job.getDynamicObject(lowField);
        DynamicObject high = job.getDynamicObject(highField);
        return low != null && high != null && low.getLong("index") > high.getLong("index");
    }
}

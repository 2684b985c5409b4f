/*
 * Shared checks of the job validators: a linked record that is set must be enabled.
 */
package kd.hrmp.hbjm.business.domain.service.impl;

import java.util.function.Consumer;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hbjm.business.domain.service.IBaseValidatorService;

/**
 * 职位基础校验服务
 */
public class JobAbstractBaseValidatorService implements IBaseValidatorService {

    /**
     * One shared instance.
     */
    private static final JobAbstractBaseValidatorService INSTANCE = new JobAbstractBaseValidatorService();

    public static JobAbstractBaseValidatorService getInstance() {
        return INSTANCE;
    }

    @Override
    public void enableValide(ExtendedDataEntity[] dataEntities, String field, Consumer<ExtendedDataEntity> onError) {
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject linked = dataEntity.getDataEntity().getDynamicObject(field);
            if (linked != null && !HRStringUtils.equals(linked.getString("enable"), "1")) {
                onError.accept(dataEntity);
            }
        }
    }
}

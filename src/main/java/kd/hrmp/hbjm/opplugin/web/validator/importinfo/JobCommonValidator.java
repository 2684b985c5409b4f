/*
 * Import checks: linked job data enabled, a set change type as expected.
 */
package kd.hrmp.hbjm.opplugin.web.validator.importinfo;

import java.util.function.BiConsumer;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hrmp.hbjm.business.domain.service.impl.JobAbstractBaseValidatorService;

/**
 * 职位导入公共校验
 */
public class JobCommonValidator {

    /**
     * Checks jobscm, jobseq, jobfamily and jobclass in that order, each paired by index with its
     * message, so both arrays must keep the same length and order. Every row is checked for one
     * field before the next field, so messages group by field. The caller's handler decides the
     * severity.
     */
    public static void doCascadeDataValidate(ExtendedDataEntity[] dataEntities, BiConsumer<ExtendedDataEntity, String> handler) {
        String[] fields = {"jobscm", "jobseq", "jobfamily", "jobclass"};
        String[] errorMsgs = {
            ResManager.loadKDString("职位体系方案不可用，请检查修改。", "JobCommonValidator_0", "hrmp-hbjm-opplugin", new Object[0]),
            ResManager.loadKDString("职位序列不可用，请检查修改。", "JobCommonValidator_1", "hrmp-hbjm-opplugin", new Object[0]),
            ResManager.loadKDString("职位族不可用，请检查修改。", "JobCommonValidator_2", "hrmp-hbjm-opplugin", new Object[0]),
            ResManager.loadKDString("职位类不可用，请检查修改。", "JobCommonValidator_3", "hrmp-hbjm-opplugin", new Object[0])
        };
        for (int i = 0; i < fields.length; i++) {
            // Copied into a local because the lambda cannot capture the changing i.
            String errorMsg = errorMsgs[i];
            JobAbstractBaseValidatorService.getInstance().enableValide(dataEntities, fields[i], dataEntity -> handler.accept(dataEntity, errorMsg));
        }
    }

    /**
     * A change type of 0 counts as unset and passes; any other value unlike changeType reports the
     * expected type through %s. Example: a row with 1020 checked against 1010 gets the message
     * with 1010.
     */
    public static void doChangeTypeValidate(long changeType, ExtendedDataEntity[] dataEntities, BiConsumer<ExtendedDataEntity, String> handler) {
        for (ExtendedDataEntity dataEntity : dataEntities) {
            long rowChangeType = dataEntity.getDataEntity().getLong("changetype");
            if (rowChangeType != 0L && rowChangeType != changeType) {
                handler.accept(dataEntity, String.format(ResManager.loadKDString("变动类型应为%s。", "JobCommonValidator_4", "hrmp-hbjm-opplugin", new Object[0]), changeType));
            }
        }
    }
}

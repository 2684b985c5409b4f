/*
 * Validates imported job rows in a fixed sequence of steps. validate returns early when there are
 * no entities; otherwise doValidate runs the create-organisation check and then the extend and
 * init hooks, which are empty here so subclasses can fill them.
 */
package kd.hrmp.hbjm.opplugin.web.validator.importinfo;

import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.hrmp.hbjm.business.domain.service.IBaseValidatorService;
import kd.hrmp.hbjm.business.domain.service.impl.JobAbstractBaseValidatorService;

/**
 * 职位导入数据基础校验器
 *
 */
public class HbjmBaseNewDataValidator extends HRDataBaseValidator {

    private static final Log LOGGER = LogFactory.getLog(HbjmBaseNewDataValidator.class);

    /**
     * Shared service instance from getInstance, used for the create-organisation availability
     * check.
     */
    private IBaseValidatorService validatorService = JobAbstractBaseValidatorService.getInstance();

    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        if (Objects.isNull(dataEntities) || dataEntities.length == 0) {
            return;
        }
        doValidate();
    }



    /**
     * 校验器入口
     */
    protected void doValidate() {
        doBaseValidate();
        doExtendValidate();
        doInitValidate();
    }

    /**
     * 基础校验：创建组织是否可用
     */
    protected void doBaseValidate() {
        LOGGER.info("HbjmBaseNewDataValidator doBaseValidate start");
        // The lambda receives an entity that fails the check on createorg and attaches a non-fatal
        // error message to it.
        validatorService.enableValide(dataEntities, "createorg", (data) -> {
            String errorMsg = ResManager.loadKDString("创建组织不可用，请检查修改。", "HbjmBaseNewDataValidator_0", "hrmp-hbjm-opplugin", new Object[0]);
            addErrorMessage(data, errorMsg);
        });
        LOGGER.info("HbjmBaseNewDataValidator doBaseValidate end");
    }

    /**
     * 扩展校验
     */
    protected void doExtendValidate() {}

    /**
     * 初始化校验
     */
    protected void doInitValidate() {}

}

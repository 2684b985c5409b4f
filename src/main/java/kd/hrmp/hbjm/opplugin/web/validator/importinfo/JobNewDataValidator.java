/*
 * Validates new-import rows: the base checks, then the shared checks with change type 1010.
 */
package kd.hrmp.hbjm.opplugin.web.validator.importinfo;

/**
 * 职位新增导入校验器
 */
public class JobNewDataValidator extends HbjmBaseNewDataValidator {

    private final long changeType;

    public JobNewDataValidator() {
        this(1010L);
    }

    protected JobNewDataValidator(long changeType) {
        this.changeType = changeType;
    }

    @Override
    protected void doExtendValidate() {
        JobCommonValidator.doCascadeDataValidate(getDataEntities(), this::addFatalErrorMessage);
        JobCommonValidator.doChangeTypeValidate(changeType, getDataEntities(), this::addFatalErrorMessage);
    }
}

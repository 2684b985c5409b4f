/*
 * Validates override-import rows: the new-import checks with change type 1020.
 */
package kd.hrmp.hbjm.opplugin.web.validator.importinfo;

/**
 * 职位变更导入校验器
 */
public class JobChangeDataValidator extends JobNewDataValidator {

    public JobChangeDataValidator() {
        super(1020L);
    }
}

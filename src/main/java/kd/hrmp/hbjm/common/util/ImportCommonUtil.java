/*
 * Import settings from the operation options.
 */
package kd.hrmp.hbjm.common.util;

import kd.bos.dataentity.OperateOption;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * 导入工具类
 */
public class ImportCommonUtil {

    /**
     * Returns the importtype variable, or an empty string when the option does not set it.
     */
    public static String getImportType(OperateOption option) {
        return option.getVariableValue("importtype", "");
    }

    /**
     * True only when the initType variable is exactly "save".
     */
    public static boolean isInitImportOpType(OperateOption option) {
        return HRStringUtils.equals("save", option.getVariableValue("initType", ""));
    }
}

/*
 * Job record helpers.
 */
package kd.hrmp.hbjm.business.utils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * 职位工具类
 */
public class JobUtils {

    /**
     * 启用中或未审核的数据
     */
    public static boolean isEnablingOrNoAuditData(DynamicObject job) {
        // True when enable is "2" or status is anything but "C". Example: a row with enable "10"
        // and status "C" gives false; status "A" gives true.
        return HRStringUtils.equals(job.getString("enable"), "2") || !HRStringUtils.equals(job.getString("status"), "C");
    }
}

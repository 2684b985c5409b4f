/*
 * Checks that no job of another number, stored or earlier in the batch, holds a job's name.
 */
package kd.hrmp.hbjm.opplugin.web.validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.DataStore;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

/**
 * 职位名称唯一校验器
 */
public class JobNameUniqueValidator extends HRDataBaseValidator {

    @Override
    public void validate() {
        List<DynamicObject> earlierRows = new ArrayList<>();
        for (ExtendedDataEntity dataEntity : getDataEntities()) {
            DynamicObject job = dataEntity.getDataEntity();
            String name = job.getString("name");
            String number = job.getString("number");
            Stream<DynamicObject> holders = Stream.concat(Arrays.stream(DataStore.load("hbjm_jobhr", "name", name)),
                    earlierRows.stream().filter(row -> HRStringUtils.equals(row.getString("name"), name)));
            if (holders.anyMatch(holder -> !HRStringUtils.equals(holder.getString("number"), number))) {
                addErrorMessage(dataEntity, ResManager.loadKDString("职位名称已被其他职位使用。", "JobNameUniqueValidator_0", "hrmp-hbjm-opplugin", new Object[0]));
            }
            earlierRows.add(job);
        }
    }
}

/*
 * Checks that no job of another number, stored or earlier in the batch, holds a job's name.
 */
package kd.hrmp.hbjm.opplugin.web.validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.DataStore;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.hrmp.hbjm.business.domain.repository.JobRepository;

/**
 * 职位名称唯一校验器
 */
public class JobNameUniqueValidator extends HRDataBaseValidator {

    @Override
    public void validate() {
        // Collects the batch's distinct names for one store query.
        Set<String> names = Arrays.stream(getDataEntities()).map(row -> row.getDataEntity().getString("name")).collect(Collectors.toSet());
        // Copied into an ArrayList so that batch rows can be appended to the stored holders.
        List<DynamicObject> holders = new ArrayList<>(Arrays.asList(DataStore.load(JobRepository.JOB_ENTITY, "name", names)));
        for (ExtendedDataEntity dataEntity : getDataEntities()) {
            DynamicObject job = dataEntity.getDataEntity();
            // A name clashes only with a job of another number; a holder with the same number
            // counts as the same job.
            if (holders.stream().anyMatch(holder -> HRStringUtils.equals(holder.getString("name"), job.getString("name"))
                    && !HRStringUtils.equals(holder.getString("number"), job.getString("number")))) {
                addErrorMessage(dataEntity, ResManager.loadKDString("职位名称已被其他职位使用。", "JobNameUniqueValidator_0", "hrmp-hbjm-opplugin", new Object[0]));
            }
            // Each row is added after its own check, even when it failed, so later rows compare
            // against it. Example: "batch" on V10, V10, V11 passes the second V10 and fails V11.
            holders.add(job);
        }
    }
}

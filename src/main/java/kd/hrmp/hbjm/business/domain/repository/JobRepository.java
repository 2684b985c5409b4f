/*
 * Reads stored jobs: by id, and the history version before a new version of each boid.
 */
package kd.hrmp.hbjm.business.domain.repository;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.DataStore;
import kd.hrmp.hbjm.common.util.HashMapUtil;

/**
 * 职位数据仓库
 */
public class JobRepository {

    /**
     * Entity of job records, also queried by JobNameUniqueValidator.
     */
    public static final String JOB_ENTITY = "hbjm_jobhr";

    private static final JobRepository INSTANCE = new JobRepository();

    public static JobRepository getInstance() {
        return INSTANCE;
    }

    /**
     * For each boid, keeps the non-current version with the latest bsed strictly before that
     * boid's given date, skipping ids in newHisIds; boids without such a version are absent.
     * Example: versions dated 2020, 2022 and 2026 against 2024 give the 2022 one.
     */
    public Map<Long, DynamicObject> getChangeBeforeHisJob(Map<Long, Date> boidToBsed, List<Long> newHisIds) {
        // Sized for one entry per boid.
        Map<Long, DynamicObject> beforeJobs = new HashMap<>(HashMapUtil.getInitCapacity(boidToBsed.size()));
        for (DynamicObject his : DataStore.load(JOB_ENTITY, "boid", boidToBsed.keySet(), "iscurrentversion", false)) {
            long boid = his.getLong("boid");
            Date bsed = his.getDate("bsed");
            DynamicObject latest = beforeJobs.get(boid);
            // Because after is strict, of two versions with equal bsed the first loaded is kept.
            if (!newHisIds.contains(his.getLong("id")) && bsed.before(boidToBsed.get(boid))
                    && (latest == null || bsed.after(latest.getDate("bsed")))) {
                beforeJobs.put(boid, his);
            }
        }
        return beforeJobs;
    }

    public DynamicObject[] loadJobData(List<Long> ids) {
        return DataStore.load(JOB_ENTITY, "id", ids);
    }
}

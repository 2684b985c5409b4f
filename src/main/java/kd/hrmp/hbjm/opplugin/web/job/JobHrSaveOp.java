/*
 * Checks and post-processes job saves. onAddValidators gives imported rows with id 0 new global
 * IDs, then attaches validators according to the import type and the initial-import flag. After
 * the transaction, endOperationTransaction keeps records that are not enabling or no-audit data.
 * It stamps those records with change codes that parseOpType derives from the operation key, loads
 * their earlier versions for confirm-change operations, and raises one change event. Timing is
 * logged, and afterExecuteOperationTransaction sends change messages once the transaction is over.
 */
package kd.hrmp.hbjm.opplugin.web.job;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.hrmp.hbjm.business.domain.repository.JobRepository;
import kd.hrmp.hbjm.business.domain.service.ChangeEventService;
import kd.hrmp.hbjm.business.domain.service.ChangeMsgService;
import kd.hrmp.hbjm.business.domain.service.impl.ChangeEventServiceImpl;
import kd.hrmp.hbjm.business.domain.service.impl.ChangeMsgServiceImpl;
import kd.hrmp.hbjm.business.utils.JobUtils;
import kd.hrmp.hbjm.common.util.HashMapUtil;
import kd.hrmp.hbjm.common.util.ImportCommonUtil;
import kd.hrmp.hbjm.opplugin.web.validator.JobGradeLevelSaveHandelValidator;
import kd.hrmp.hbjm.opplugin.web.validator.JobNameUniqueValidator;
import kd.hrmp.hbjm.opplugin.web.validator.importinfo.JobChangeDataValidator;
import kd.hrmp.hbjm.opplugin.web.validator.importinfo.JobInitNewDataValidator;
import kd.hrmp.hbjm.opplugin.web.validator.importinfo.JobNewDataValidator;

/**
 * 职位保存操作插件
 */
public class JobHrSaveOp extends HRDataBaseOp {
    /**
     * Writes the single elapsed-time line at the end of endOperationTransaction.
     */
    private static final Log logger = LogFactory.getLog(JobHrSaveOp.class);
    /**
     * 变动类型与变动操作
     */
    private long changetype;
    /**
     * Instance state that parseOpType fills from the operation key and that the same
     * endOperationTransaction call reads straight afterwards; an unrecognised key leaves both at
     * their previous values, which are zero on a fresh instance.
     */
    private long changeoperate;

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        // Loads extra fields so later steps can read them: the enable state of the linked scheme,
        // sequence, family and class, plus name, number and boid, which endOperationTransaction
        // uses to look up earlier versions.
        List<String> keys = e.getFieldKeys();
        // 关联基础资料的启用状态
        keys.add("jobscm.enable");
        keys.add("jobseq.enable");
        keys.add("jobfamily.enable");
        keys.add("jobclass.enable");
        keys.add("name");
        keys.add("number");
        keys.add("boid");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        super.onAddValidators(args);
        DynamicObject[] dataEntities = args.getDataEntities();
        if (dataEntities != null && dataEntities.length > 0) {

            // One ID is reserved per entity up front, and index grows only when an entity has id
            // 0, so it never passes the array end; for example, three rows where only the second
            // is 0 take longIds[0] and leave two IDs unused.
            long[] longIds = DB.genGlobalLongIds(args.getDataEntities().length);
            int index = 0;
            for (DynamicObject dy : args.getDataEntities()) {
                long id = dy.getLong("id");
                // 导入新增id为0，这里赋初始值
                if (id == 0L) {
                    // 赋全局唯一ID
                    dy.set("id", longIds[index]);
                    index++;
                }
            }
        }

        // 根据导入方式选择不同校验器
        String importType = ImportCommonUtil.getImportType(getOption());
        // The import type from the operation options picks at most one of the override and new
        // validators; any other value adds neither.
        if ("override".equals(importType)) {
            args.addValidator(new JobChangeDataValidator());
        } else if ("new".equals(importType)) {
            args.addValidator(new JobNewDataValidator());
        }

        // 期初导入校验
        if (ImportCommonUtil.isInitImportOpType(this.operateOption)) {
            // The anonymous subclass replaces doValidate so that only doExtendValidate runs,
            // skipping the inherited create-organisation check and the per-number version checks
            // of doInitValidate.
            args.addValidator(new JobInitNewDataValidator(){
                @Override
                protected void doValidate() {
                    doExtendValidate();
                }
            });
        }
        // These two validators are added on every save, whatever the import type.
        args.addValidator(new JobGradeLevelSaveHandelValidator());
        args.addValidator(new JobNameUniqueValidator());
    }



    @Override
    public void endOperationTransaction(EndOperationTransactionArgs e) {
        super.endOperationTransaction(e);
        // 启用中或无需审核的数据不记录变动事件
        long start = System.currentTimeMillis();

        DynamicObject[] dataEntities = e.getDataEntities();

        // Only records not flagged by JobUtils.isEnablingOrNoAuditData go on to the change-event
        // step.
        List<DynamicObject> needRecordDynList = Lists.newArrayListWithExpectedSize(dataEntities.length);
        for (DynamicObject dataEntity : dataEntities) {
            if (!JobUtils.isEnablingOrNoAuditData(dataEntity)) {
                needRecordDynList.add(dataEntity);
            }
        }

        // Must run before the loop below, which stamps changetype and changeoperate onto each
        // record.
        parseOpType(e.getOperationKey());
        List<DynamicObject> dynList = Lists.newArrayListWithExpectedSize(e.getDataEntities().length);
        // 变更前映射数据
        Map<Long, Date> map = new HashMap<>(HashMapUtil.getInitCapacity(dynList.size()));
        List<Long> newHisIdList = Lists.newArrayListWithExpectedSize(e.getDataEntities().length);
        for (DynamicObject dyn : needRecordDynList) {
            // 当前版本只处理 enable 为 10 的数据
            if (dyn.getBoolean("iscurrentversion") && !HRStringUtils.equals(dyn.getString("enable"), "10")) {
                continue;
            }
            // boid maps to the record's bsed date, and with duplicate boids the last record's date
            // wins; newHisIdList collects the IDs of the saved versions, which are passed along
            // with this map.
            map.put(dyn.getLong("boid"), dyn.getDate("bsed"));
            newHisIdList.add(dyn.getLong("id"));

            // 设置changetype、changeoperate和changescene
            dyn.set("changetype", changetype);
            dyn.set("changeoperate", changeoperate);
            // changescene takes the same value as changetype.
            dyn.set("changescene", changetype);
            dynList.add(dyn);
        }

        // 变化前对象
        DynamicObject[] beforedata = null;
        // Plain saves and initial-import saves both carry changeoperate 1010, so they reach the
        // change event with null before data; confirm-change keys (1020) load the earlier versions
        // found for each boid and date and pass them as beforedata.
        if (changeoperate != 1010L) {
            Map<Long, DynamicObject> changeBeforeHisJob = JobRepository.getInstance().getChangeBeforeHisJob(map, newHisIdList);
            List<Long> hisId = new ArrayList<>(changeBeforeHisJob.size());
            changeBeforeHisJob.values().forEach(his -> hisId.add(his.getLong("id")));
            beforedata = JobRepository.getInstance().loadJobData(hisId);
        }
        long end1 = System.currentTimeMillis();

        ChangeEventService service = new ChangeEventServiceImpl();
        // 触发变动事件
        service.handleChangeEvent("10", beforedata, dynList.toArray(new DynamicObject[0]),null);

        long end2 = System.currentTimeMillis();
        StringBuilder time = new StringBuilder();
        // time1 covers filtering and loading the before data, time2 covers the change-event call,
        // and all is their sum.
        time.append("JobHrSaveOp_endOperationTransaction_expense all=")
                .append(end2 - start)
                .append(" time1=")
                .append(end1 - start)
                .append(" time2=")
                .append(end2 - end1);
        logger.info(time.toString());
    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs e) {
        // Runs after the transaction has ended; the message service is created on each call and
        // takes nothing from the operation arguments.
        ChangeMsgService changeMsgService = new ChangeMsgServiceImpl();
        changeMsgService.sendMsg();
    }

    private void parseOpType(String operationKey) {
        // Example: key "save" with option initType "save" ends as changetype 1040 and
        // changeoperate 1010, matching the 1040 that the initial-import validator checks; without
        // initType it ends as 1010 and 1010.
        if (HRStringUtils.equals(operationKey, "save")) {
            changetype = 1010L;
            changeoperate = 1010L;

            // 期初导入保存
            boolean isInitSave = ImportCommonUtil.isInitImportOpType(this.operateOption);
            if (isInitSave) {
                changetype = 1040L;
                changeoperate = 1010L;
            }
        } else if (HRStringUtils.equals(operationKey, "confirmchangenoaudit")
                || HRStringUtils.equals(operationKey, "confirmchange")) {
            changetype = 1020L;
            changeoperate = 1020L;
        }
    }
}

/*
 * Validates initial-import job rows. It adds fatal cascade and change-type checks, then requires
 * every row sharing a number to agree with the first row of that group on establishment date,
 * create organisation, job scheme and control strategy. Finally it hands all rows to the
 * history-model controller, grouped by number, and turns the errors it returns into per-row
 * messages.
 */
package kd.hrmp.hbjm.opplugin.web.validator.importinfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.business.application.impl.newhismodel.HisModelInitController;
import kd.hr.hbp.business.domain.model.newhismodel.calc.api.HisInitBoApiParam;
import kd.hr.hbp.business.domain.model.newhismodel.init.HisInitValidateDataAndError;
import kd.hr.hbp.common.api.HrApiResponse;

/**
 * 初始化数据校验器
 *
 */
public class JobInitNewDataValidator extends HbjmBaseNewDataValidator {

    private static final Log LOGGER = LogFactory.getLog(JobInitNewDataValidator.class);

    @Override
    protected void doExtendValidate() {
        LOGGER.info("JobInitNewDataValidator doExtendValidate start");
        // Both checks report fatal errors through the callback; the change-type check is given
        // 1040, the same value JobHrSaveOp sets for initial-import saves.
        JobCommonValidator.doCascadeDataValidate(getDataEntities(), (dataEntity, errorMsg) -> this.addFatalErrorMessage(dataEntity, errorMsg));
        JobCommonValidator.doChangeTypeValidate(1040L, getDataEntities(), (dataEntity, errorMsg) -> this.addFatalErrorMessage(dataEntity, errorMsg));
        LOGGER.info("JobInitNewDataValidator doExtendValidate end");
    }


    @Override
    protected void doInitValidate() {
        LOGGER.info("JobInitNewDataValidator doInitValidate start");
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        DynamicObject[] dynamicObjects = new DynamicObject[dataEntities.length];
        // Rows are grouped by number, with import order kept within each group, so rows with the
        // same number are treated as versions of one job.
        Map<String, List<DynamicObject>> groupDynamicObject = new HashMap<>();
        for (int i = 0; i < dataEntities.length; i++) {
            DynamicObject dynamicObject = dataEntities[i].getDataEntity();
            dynamicObjects[i] = dynamicObject;
            String key = dynamicObject.getString("number");
            if (!groupDynamicObject.containsKey(key)) {
                groupDynamicObject.put(key, new ArrayList<>());
            }
            groupDynamicObject.get(key).add(dynamicObject);

        }
        List<Long> errList = new ArrayList<>();
        for (Map.Entry<String, List<DynamicObject>> entry : groupDynamicObject.entrySet()) {
            List<DynamicObject> jobInitList = entry.getValue();
            // Each row is compared with the first row of its group, so the first row is never
            // flagged itself; for example, two rows numbered J01 whose second has another
            // createorg put only the second row's id in errList.
            String firstDate = jobInitList.get(0).getString("establishmentdate");
            String createOrg = jobInitList.get(0).getString("createorg");
            String jobScm = jobInitList.get(0).getString("jobscm");
            String ctrlStrategy = jobInitList.get(0).getString("ctrlstrategy");
            for (DynamicObject jobInit : jobInitList) {
                if (!(jobInit.getString("establishmentdate").equals(firstDate) &&
                        jobInit.getString("createorg").equals(createOrg) &&
                        jobInit.getString("jobscm").equals(jobScm) &&
                        jobInit.getString("ctrlstrategy").equals(ctrlStrategy))) {
                    errList.add(jobInit.getLong("id"));
                }
            }
        }

        // 同一编号不同版本的关键字段不一致时报错
        fieldError(errList, dataEntities);
        HisModelInitController hisModelInitController = HisModelInitController.getInstance();
        HisInitBoApiParam hisInitBoApiParam = new HisInitBoApiParam();
        // number is the only grouping field passed to the history-model controller, and its
        // database and business checks are switched off.
        LinkedHashSet<String> set = new LinkedHashSet<>();
        set.add("number");
        hisInitBoApiParam.setDynamicObjects(dynamicObjects);
        hisInitBoApiParam.setBoGroupFields(set);
        hisInitBoApiParam.setSkipDbValidate(true);
        hisInitBoApiParam.setSkipBusinessValidate(true);

        HrApiResponse<HisInitValidateDataAndError> hrApiResponse = hisModelInitController.initBoValidate(hisInitBoApiParam);
        // Only code "500" is treated as failure; any other code adds no messages from this step.
        if (hrApiResponse.getCode().equals("500")) {
            Map<Long, List<String>> errorMessageListMap = hrApiResponse.getData().getErrorMessageListMap();
            validateAndSaveError(errorMessageListMap, dataEntities);
        }
        LOGGER.info("JobInitNewDataValidator doInitValidate end");
    }

    private void fieldError(List<Long> list, ExtendedDataEntity[] dataEntities) {
        for (ExtendedDataEntity dataEntity : dataEntities) {
            // Each entity whose id is in the list gets the same fixed message.
            if (list.contains(dataEntity.getDataEntity().getLong("id"))) {
                String errorMsg = ResManager.loadKDString("同一职位不同版本的“创建组织、设立日期、职位体系方案、控制策略”必须相同", "JobInitNewDataValidator_0", "hrmp-hbjm-opplugin", new Object[0]);
                this.addErrorMessage(dataEntity, errorMsg);
            }
        }
    }

    private void validateAndSaveError(Map<Long, List<String>> errorMessageListMap, ExtendedDataEntity[] dataEntities) {
        for (ExtendedDataEntity dataEntity : dataEntities) {
            if (errorMessageListMap.containsKey(dataEntity.getDataEntity().getLong("id"))) {
                List<String> list = errorMessageListMap.get(dataEntity.getDataEntity().getLong("id"));
                // All messages the controller returned for an id are joined with commas into one
                // error on that entity.
                String errorMsg = String.format(ResManager.loadKDString("%s", "JobInitNewDataValidator_1", "hrmp-hbjm-opplugin", new Object[0]), String.join(",", list));
                this.addErrorMessage(dataEntity, errorMsg);
            }
        }
    }
}

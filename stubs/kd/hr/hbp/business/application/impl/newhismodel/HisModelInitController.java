// Stand-in for the history-model service.
package kd.hr.hbp.business.application.impl.newhismodel;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.domain.model.newhismodel.calc.api.HisInitBoApiParam;
import kd.hr.hbp.business.domain.model.newhismodel.init.HisInitValidateDataAndError;
import kd.hr.hbp.common.api.HrApiResponse;

public class HisModelInitController {
    private static final HisModelInitController INSTANCE = new HisModelInitController();

    public static HisModelInitController getInstance() {
        return INSTANCE;
    }

    public HrApiResponse<HisInitValidateDataAndError> initBoValidate(HisInitBoApiParam param) {
        Set<String> seen = new HashSet<>();
        Map<Long, List<String>> errors = new HashMap<>();
        for (DynamicObject row : param.getDynamicObjects()) {
            String key = String.valueOf(row.getDate("bsed"));
            for (String field : param.getBoGroupFields()) {
                key += "|" + row.getString(field);
            }
            if (!seen.add(key)) {
                errors.put(row.getLong("id"), Collections.singletonList("bsed repeats an earlier version of the group"));
            }
        }
        return new HrApiResponse<>(errors.isEmpty() ? "200" : "500", new HisInitValidateDataAndError(errors));
    }
}

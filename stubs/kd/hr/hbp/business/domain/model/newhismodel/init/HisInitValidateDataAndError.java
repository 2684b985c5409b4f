// Stand-in for the history-model service's result.
package kd.hr.hbp.business.domain.model.newhismodel.init;

import java.util.List;
import java.util.Map;

public class HisInitValidateDataAndError {
    private final Map<Long, List<String>> errorMessageListMap;

    public HisInitValidateDataAndError(Map<Long, List<String>> errorMessageListMap) {
        this.errorMessageListMap = errorMessageListMap;
    }

    public Map<Long, List<String>> getErrorMessageListMap() {
        return errorMessageListMap;
    }
}

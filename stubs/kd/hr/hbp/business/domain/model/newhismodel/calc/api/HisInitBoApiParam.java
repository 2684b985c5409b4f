// Stand-in for the history-model service's parameter.
package kd.hr.hbp.business.domain.model.newhismodel.calc.api;

import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;

public class HisInitBoApiParam {
    private DynamicObject[] dynamicObjects;
    private Set<String> boGroupFields;
    private boolean skipDbValidate;
    private boolean skipBusinessValidate;

    public DynamicObject[] getDynamicObjects() {
        return dynamicObjects;
    }

    public void setDynamicObjects(DynamicObject[] dynamicObjects) {
        this.dynamicObjects = dynamicObjects;
    }

    public Set<String> getBoGroupFields() {
        return boGroupFields;
    }

    public void setBoGroupFields(Set<String> boGroupFields) {
        this.boGroupFields = boGroupFields;
    }

    public void setSkipDbValidate(boolean skipDbValidate) {
        this.skipDbValidate = skipDbValidate;
    }

    public void setSkipBusinessValidate(boolean skipBusinessValidate) {
        this.skipBusinessValidate = skipBusinessValidate;
    }
}

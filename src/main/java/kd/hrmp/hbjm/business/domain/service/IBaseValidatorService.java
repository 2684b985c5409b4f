/*
 * Checks shared by the job validators.
 */
package kd.hrmp.hbjm.business.domain.service;

import java.util.function.Consumer;

import kd.bos.entity.ExtendedDataEntity;

/**
 * 基础校验服务
 */
public interface IBaseValidatorService {

    void enableValide(ExtendedDataEntity[] dataEntities, String field, Consumer<ExtendedDataEntity> onError);
}

/*
 * Sends job change messages.
 */
package kd.hrmp.hbjm.business.domain.service;

/**
 * 变动消息服务
 */
public interface ChangeMsgService {

    void sendMsg();
}

package com.lc.ibps.common.file.persistence.entity;

/**
 * 附件
 */
public class AttachmentPo {
}

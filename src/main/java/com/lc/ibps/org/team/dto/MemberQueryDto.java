package com.lc.ibps.org.team.dto;

/**
 * 成员查询参数（成员列表当前不取条件）
 */
public class MemberQueryDto {
}

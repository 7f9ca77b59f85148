package com.lc.ibps.org.team.dto;

/**
 * 成员列表项（成员列表当前返回空结果）
 */
public class MemberListDto {
}

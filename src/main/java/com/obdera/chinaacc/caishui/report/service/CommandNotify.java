package com.obdera.chinaacc.caishui.report.service;

/**
 * 命令通知：ReportService 保存的通知列表的元素类型
 */
public interface CommandNotify {
}

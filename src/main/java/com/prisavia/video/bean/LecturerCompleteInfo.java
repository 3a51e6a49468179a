package com.prisavia.video.bean;

/**
 * 讲师完整信息条目（暂无字段）
 */
public class LecturerCompleteInfo {
}

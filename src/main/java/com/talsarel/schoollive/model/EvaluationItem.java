package com.talsarel.schoollive.model;

public class EvaluationItem {
	public String activityId; // 评论活动ID
	public String evaluating_name; // 评论名称
	public String evaluating_type; // 评论类型
	public String course_name; // 课程名称
	public String course_id; // 课程ID
	public String class_id; // 班级ID
	public String class_name; // 班级名称
	public String teacher_name; // 教师名称
	public String status_time; // 状态时间
	public String eDetailId; // 评论细节ID
	public String teacher_id; // 教师ID
	public String eYear; // 评论年份
	public String eMD; // 评论具体日期
	public String templet_id; // 模板id
	/**
	 * Holds raw JSON text as a String; whoever reads the field must parse it and handle malformed
	 * content.
	 */
	public String templet_content; // 模板内容 json类型
	public String is_school; // 是否是学校活动
}

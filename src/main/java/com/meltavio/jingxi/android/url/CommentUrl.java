/*
 * Endpoints for listing comments on a source and for adding one, each built on the shared server
 * base.
 */
package com.meltavio.jingxi.android.url;

public class CommentUrl {

	/** 评论主界面 */
	public static final String COMM_CHECK = MainUrl.MAIN + "/evaluation/lookEvaluationes";
	/** 评论添加 */
	public static final String COMM_ADD = MainUrl.MAIN + "/evaluation/makeEvaluation";
}

/*
 * Server endpoint strings in one non-instantiable holder. Most are relative paths and a few are
 * absolute URLs. Most end in an empty token query parameter, so appending a token value completes
 * the request address.
 */
package com.quasato.forbuild.main.util;

public class Constants {
    /**
     * The common leading segment of the API paths below; the web-page paths and the chart path do
     * not start with it.
     */
    public static final String URL = "/api";
    /**
     * Absolute URL for code login on a separate host; Login holds the same path in relative form.
     */
    public static final String getUrl = "http://portal-test.example/api/user/phoneLogin";

    public static final String PasswordLogin = "/api/user/login";                                   // 密码登录
    public static final String GetCode = "/api/user/phoneCode";                                     // 获取code,第二次
    /**
     * Absolute and on another host, unlike GetCode, which holds the same path in relative form.
     */
    public static final String getCode_Only = "http://portal-dev.example/api/user/phoneCode";       // 获取code,只获取第一次，后缀 + phone 获取
    public static final String Login = "/api/user/phoneLogin";                                      // 验证码登录

    /**
     * Ends with an empty token parameter, so concatenating the token string directly completes the
     * query, e.g. GetInfos + "abc" gives a path ending in token=abc.
     */
    public static final String GetInfos = "/api/user/getUserData?token=";
    public static final String UserMailList = "/api/user/userIm?token=";
    public static final String ClickUnReads = "/api/user/getViewShowUnread?token=";
    public static final String ToggleUser = "/api/user/mainDemo?token=";
    public static final String TimeUpDate = "/api/user/ImTime?token=";//获取配置信息
    public static final String SonUnRead = "/api/role/unread?token=";
    /**
     * Web page path ending in a slash rather than a query, so whatever is appended becomes the
     * last path segment.
     */
    public static final String WebView = "/phone_notify_detail/";
    public static final String TaskUnread = "/api/user/showUnread?token=";
    public static final String AddMember = "/api/inspect/showIm?token=";
    public static final String AddMember2 = "/api/company/taskShowUser?token=";//添加讨论组成员
    public static final String AddMember3 = "/api/userFriend/create2?token=";//添加讨论组成员
    public static final String GetYunXinInfo = "/api/user/showUserInfo?token=";
    public static final String NewMember = "/api/role/roleUser?token=";//讨论组管理列表

    public static final String JianChaUnRead = "/api/inspect/unread2?token=";
    public static final String ShowAnquan = "/api/inspect/index?token=";//安全专区列表
    public static final String ReplySafety = "/api/inspect/createReply?token=";//回复安全专区questionID
    public static final String ShowReplySafety = "/api/inspect/showReplyData?token=";
    /**
     * Unlike its neighbours, it carries no token parameter.
     */
    public static final String SendModel = "/api/version/getPhoneVersion";//第一次启动发送机型信息

    /**
     * Page path without the /api prefix or a token parameter.
     */
    public static final String HuanXing = "/honeStatisticalChartForm";    //环行比例图
    public static final String ReplyList = "/api/inspect/replyIndex?token=";//回复列表
    public static final String LookAllReply = "/api/inspect/showReply?token=";//查看所有回复

    public static final String UserReplyList = "/api/inspect/userReplyIndex?token=";//更多信息_回复列表

    public static final String CheckList = "/api/inspect/statusAll2?token=";//检查类别
    public static final String Approval = "/api/inspect/approval?token=";//整改排序检查审批
    public static final String ShenPiJianCha = "/api/inspect/approvalInspect?token=";
    public static final String CreateJiancha = "/api/inspect/create?token=";//新增检查
    public static final String ZhengGai = "/api/inspect/show?token=";//新增整改展示
    /**
     * NoOver and NoOverJL hold the identical path, so the two names reach the same endpoint.
     */
    public static final String NoOver = "/api/inspect/updateApproval?token=";//不予/通过安全专区
    public static final String NoOverJL = "/api/inspect/updateApproval?token=";
    public static final String NewInfo = "/api/inspect/show5?token=";// 详情展示

    public static final String CreateRiZhi = "/api/diary/create?token=";//新增日志
    public static final String RiZhiList = "/api/diary/monthIndex?token=";// 日志日列表
    public static final String RiZhiInfo = "/api/diary/show?token=";// 单日日志  详细信息
    public static final String JiaoDiList = "/api/notice/indexStatus?token=";//交底列表
    public static final String CreateJiaoDi = "/api/notice/createStatus?token=";// 创建交底
    public static final String JiaoDiWebView = "/phone_explanation_detail/";// 交底Web

    public static final String ProgressList = "/api/speed/userDemoContent?token=";//进度日列表
    /**
     * ProgressInfo and PlanInfo hold the same path.
     */
    public static final String ProgressInfo = "/api/speed/showContent?token=";// 进度日 查看详情

    public static final String Notification = "/api/notice/index?token=";// 通知列表

    public static final String TimePlan = "/api/speed/TimeSearch?token=";//根据时间搜索计划
    public static final String AllPlan = "/api/speed/userDemo?token=";//计划列表
    public static final String PlanInfo = "/api/speed/showContent?token=";//计划详情
    /**
     * Page path ending in a slash, like WebView, JiaoDiWebView and Task_Webview.
     */
    public static final String Contrast = "/phone_project_plan/";//项目详情
    public static final String PlanInfoList = "/api/plan/indexPage?token=";//计划详情列表
    public static final String CommitTime = "/api/speed/ok?token=";//完成进度时间
    public static final String QuanXianDate = "/api/user/getUpTitleTime?token=";//权限  获取当天时间

    public static final String RenWuNum = "/api/task/unread?token=";//任务个数
    public static final String NewAddTask = "/api/task/create?token=";// 任务添加
    public static final String Task = "/api/task/indexTask?token=";//任务列表
    public static final String Task_Webview = "/phone_task_detail/";// 任务Web

    public static final String AllDataNum = "/api/user/allUnread?token=";//获取综合数据通
    public static final String LookForData = "/api/statistics/dataIndex3?token=";

    public static final String SetNoTalking = "/api/userFriend/delete?token=";//讨论组改为我的好友
    public static final String SetTalking = "/api/userFriend/create?token=";//删除好友发起讨论

    /**
     * Ends in a slash instead of a token parameter, so the next appended value forms a path
     * segment.
     */
    public static final String AllSafety = "/api/inspect/allStatus/";//更多信息_安全专区权限列表
    public static final String LookForMember = "/api/statistics/IM?token=";//管理查看人员列表
    /**
     * Has neither a token parameter nor a trailing slash.
     */
    public static final String PlanProgress = "/api/plan/indexSpeed2";//整体进度曲线图

    /**
     * UpLoadApk, UpDateApk and ShowALL are complete absolute URLs on one shared host.
     */
    public static final String UpLoadApk = "http://portal.example/api/version/createData";//发布版本
    public static final String UpDateApk = "http://portal.example/api/version/getVersion";//版本更新
    /**
     * Relative, with a token parameter, unlike the two absolute version URLs above it.
     */
    public static final String UpDateNum = "/api/user/viewUpdateNum?token=";
    public static final String ShowALL = "http://portal.example/document/index";//文档
    /**
     * Two address-book endpoints on different paths, and both take the token parameter.
     */
    public static final String NewUserMailList = "/api/userFriend/index?token=";//我的通讯录
    public static final String NewUserMailList2 = "/api/user/userIm2?token=";//我的通讯录


    public static final String ShowAllRectification = "/api/inspect/showCompleteStatus?token=";//查看所有整改(包含附件)

    /**
     * The private constructor means the class is never instantiated outside itself, so it is used
     * only through its static fields.
     */
    private Constants() {
    }
}

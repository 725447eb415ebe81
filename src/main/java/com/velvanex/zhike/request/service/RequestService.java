/*
 * Declares the app's HTTP API as a Retrofit interface. Each abstract method maps one path and verb
 * to a Call, and no request is sent until the caller executes or enqueues that Call. The
 * annotation on each method decides how request data travels: @QueryMap entries go into the URL
 * query string even on POST and DELETE, @FieldMap entries become a form-encoded body under
 * @FormUrlEncoded, and the single @Part of uploadImg goes into a multipart body. Most methods also
 * take a @HeaderMap, so the caller builds per-request headers on every call; nothing is stored
 * here. Several methods share one path and verb and differ only in their declared result type,
 * such as the four submitters on /exam/addTest and the five readers on /user/myEqInfo, so the
 * query map picks what the server returns and the caller must pick the method whose entity matches
 * it. Methods typed Call<ResponseBody> hand back the raw body, which the caller must read and
 * close.
 */
package com.velvanex.zhike.request.service;

import com.velvanex.zhike.entity.AnalysisCurveEntity;
import com.velvanex.zhike.entity.AnalysisScoreEntity;
import com.velvanex.zhike.entity.AnalysisStudySpeedEntity;
import com.velvanex.zhike.entity.AnalysisWeekRateEntity;
import com.velvanex.zhike.entity.CardPackageEntity;
import com.velvanex.zhike.entity.ExtractRecordEntity;
import com.velvanex.zhike.entity.HomeRankingEntity;
import com.velvanex.zhike.entity.InvitingFriendsEntity;
import com.velvanex.zhike.entity.LearningStyleAnalysisEntity;
import com.velvanex.zhike.entity.LearningStyleEntity;
import com.velvanex.zhike.entity.LoginCallEntity;
import com.velvanex.zhike.entity.LoginSmsEntity;
import com.velvanex.zhike.entity.LoginThirdEntity;
import com.velvanex.zhike.entity.LoginWxAuthorizeEntity;
import com.velvanex.zhike.entity.LoginWxUserInfoEntity;
import com.velvanex.zhike.entity.MLAnalysisEntity;
import com.velvanex.zhike.entity.MasteryRateEntity;
import com.velvanex.zhike.entity.MistakesCRARBEntity;
import com.velvanex.zhike.entity.MistakesClozeAnalysisEntity;
import com.velvanex.zhike.entity.MistakesMLEntity;
import com.velvanex.zhike.entity.MistakesReadAAnalysisEntity;
import com.velvanex.zhike.entity.MistakesReadAEntity;
import com.velvanex.zhike.entity.MistakesReadBAnalysisEntity;
import com.velvanex.zhike.entity.MistakesReadBEntity;
import com.velvanex.zhike.entity.MistakesTranslateEntity;
import com.velvanex.zhike.entity.MyErrQuestEntity;
import com.velvanex.zhike.entity.MyProgrammeEntity;
import com.velvanex.zhike.entity.NewsEntity;
import com.velvanex.zhike.entity.OrderBuyPlansEntity;
import com.velvanex.zhike.entity.OrderEntity;
import com.velvanex.zhike.entity.ProgrammeEntity;
import com.velvanex.zhike.entity.RegisterEntity;
import com.velvanex.zhike.entity.ReviewDetailsEntity;
import com.velvanex.zhike.entity.ReviewEntity;
import com.velvanex.zhike.entity.SelectBankEntity;
import com.velvanex.zhike.entity.SoulSootherEntity;
import com.velvanex.zhike.entity.SubjectEntity;
import com.velvanex.zhike.entity.TaskBuysEntity;
import com.velvanex.zhike.entity.TaskEntity;
import com.velvanex.zhike.entity.ThoroughlyTestAnalysisEntity;
import com.velvanex.zhike.entity.ThoroughlyTestAnalysisRateEntity;
import com.velvanex.zhike.entity.ThoroughlyTextEntity;
import com.velvanex.zhike.entity.TodayTaskAddTestEntity;
import com.velvanex.zhike.entity.TodayTaskMathAndLogicEntity;
import com.velvanex.zhike.entity.TodayTaskWritingEntity;
import com.velvanex.zhike.entity.UpdateInfoEntity;
import com.velvanex.zhike.entity.UpgradeProgrammeEntity;
import com.velvanex.zhike.entity.VersionEntity;
import com.velvanex.zhike.entity.ZNTestEnglishAnalysisEntity;
import com.velvanex.zhike.entity.ZNTestEnglishEntity;
import com.velvanex.zhike.entity.ZNTestEnglishResultEntity;
import com.velvanex.zhike.entity.ZNTestLogicEntity;
import com.velvanex.zhike.entity.ZNTestMLAnalysisEntity;
import com.velvanex.zhike.entity.ZNTestMathEntity;
import com.velvanex.zhike.entity.ZNTestWriteEntity;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public interface RequestService {

    @GET("/apk/download/app-debug.apk")
    Call<ResponseBody> apk();

    /**
     * Sends the map as URL query parameters on a GET. Each value becomes text through the Retrofit
     * converter's string conversion, which is toString() unless a converter factory supplies
     * another. The configured converter deserializes the reply into LoginWxAuthorizeEntity. A
     * non-2xx reply leaves body() null and puts the content in errorBody(), so callers check
     * isSuccessful() before reading fields. Like the other methods above signOut, it takes no
     * header map.
     */
    @GET("/sns/oauth2/access_token")
    Call<LoginWxAuthorizeEntity> access_token(@QueryMap Map<String, Object> map);

    /**
     * Uses the same query-only GET pattern as access_token, with no headers added per call, and
     * deserializes its reply into LoginWxUserInfoEntity. The interface adds no parameter of its
     * own, so everything the endpoint needs must already be in the map. A transport failure, such
     * as no network, does not come back as a response. It surfaces as an IOException from
     * execute(), or through onFailure() when the Call is enqueued.
     */
    @GET("/sns/userinfo")
    Call<LoginWxUserInfoEntity> userinfo(@QueryMap Map<String, Object> map);

    /**
     * 微博分享
     */
    @POST("/2/statuses/share.json")
    Call<ResponseBody> share(@QueryMap Map<String, Object> map);

    /**
     * 获取微博用户信息
     */
    @GET("/2/users/show.json")
    Call<ResponseBody> users(@QueryMap Map<String, Object> map);

    /**
     * 用户注册
     */
    @FormUrlEncoded
    @POST("/user/regist")
    Call<RegisterEntity> Register(@FieldMap Map<String, Object> map);

    /**
     * 用户登录
     */
    @FormUrlEncoded
    @POST("/login/login")
    Call<LoginCallEntity> LoginCall(@FieldMap Map<String, Object> map);

    /**
     * 第三方登录
     */
    @POST("/login/thirdLogin")
    Call<LoginThirdEntity> thirdLogin(@QueryMap Map<String, Object> map);

    /**
     * 绑定手机号
     */
    @POST("/login/bindMobile")
    Call<LoginCallEntity> bindMobile(@QueryMap Map<String, Object> map);

    /**
     * 是否绑定手机号
     */
    @POST("/login/isBind")
    Call<ResponseBody> isBindCall(@QueryMap Map<String, Object> map);

    /**
     * 发送验证码
     */
    @POST("/system/sendCode")
    Call<LoginSmsEntity> getYzm(@QueryMap Map<String, Object> map);

    /**
     * 找回密码
     */
    @FormUrlEncoded
    @POST("/user/getpwd")
    Call<ResponseBody> BackPassword(@FieldMap Map<String, Object> map);

    /**
     * 注销
     */
    @DELETE("/login/logout")
    Call<ResponseBody> signOut(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 获取轮播图
     */
    @GET("/system/banner")
    Call<ResponseBody> getBanner(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 获取app版本号
     */
    @GET("/system/version")
    Call<VersionEntity> version(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 获取我的信息
     */
    @GET("/user/getInfo")
    Call<UpdateInfoEntity> getInfo(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 获取任务
     */
    @GET("/daily/getTask")
    Call<TaskEntity> getTask(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 请求通知列表
     */
    @GET("/msg/getList")
    Call<NewsEntity> getNews(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 请求套餐列表
     */
    @GET("/order/getIsBuy")
    Call<ResponseBody> getZNIsBuy(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 信息修改
     */
    @POST("/user/updateInfo")
    Call<UpdateInfoEntity> updateInfo(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 删除通知
     */
    @DELETE("/msg/deletes")
    Call<ResponseBody> deletesNews(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 提交错题
     */
    @POST("/user/addErrEg")
    Call<ResponseBody> submitMistakesCloze(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 提交直译题
     */
    @POST("/user/addTrans")
    Call<ResponseBody> submitMistakesTranslate(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 上传头像
     */
    @Multipart
    @POST("/user/uploadImg")
    Call<ResponseBody> uploadImg(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header, @Part MultipartBody.Part files);

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("/bank/renWithd")
    Call<ResponseBody> UpdatePassword(@FieldMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 邀请好友
     */
    @GET("/user/friends")
    Call<InvitingFriendsEntity> friends(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 获取打卡信息
     */
    @GET("/card/getInfo")
    Call<ResponseBody> getSign(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 添加打卡
     */
    @POST("/card/addSign")
    Call<ResponseBody> addSign(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 设置打卡项目
     */
    @POST("/card/setCard")
    Call<ResponseBody> setCard(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 激活卡片
     */
    @GET("/card/getCard")
    Call<ResponseBody> getCard(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 获取打卡记录
     */
    @GET("/card/getRecore")
    Call<ResponseBody> getRecore(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 获取打卡记录列表
     */
    @GET("/card/getList")
    Call<ResponseBody> getCardList(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 提交数学逻辑 综合评测 评测
     */
    @POST("/exam/addTest")
    Call<ResponseBody> submitZNMath(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 提交英语 综合评测
     */
    @POST("/exam/addTest")
    Call<ResponseBody> submitZNEnglish(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 提交写作 综合评测
     */
    @POST("/exam/addTest")
    Call<ResponseBody> submitZNWrite(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 提交逻辑 综合评测 评测
     */
    @POST("/exam/addTest")
    Call<ResponseBody> submitZNLogic(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 综合测评题
     */
    @GET("/exam/getTest")
    Call<ZNTestMathEntity> getZNTestMath(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 数学底层分析错题
     */
    @GET("/user/getErrAnaly")
    Call<MistakesClozeAnalysisEntity> getMistakesClozeAnalysis(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 阅读A底层分析错题
     */
    @GET("/user/getErrAnaly")
    Call<MistakesReadAAnalysisEntity> getMistakesReadAAnalysis(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 阅读B底层分析错题
     */
    @GET("/user/getErrAnaly")
    Call<MistakesReadBAnalysisEntity> getMistakesReadBAnalysis(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 直译底层分析错题
     */
    @GET("/user/getErrAnaly")
    Call<ResponseBody> getMistakesTranslateAnalysis(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 数学和逻辑 错题
     */
    @GET("/user/myEqInfo")
    Call<MistakesMLEntity> getEqInfo(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 阅读A 错题
     */
    @GET("/user/myEqInfo")
    Call<MistakesReadAEntity> getReadAEqInfo(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 阅读B 错题
     */
    @GET("/user/myEqInfo")
    Call<MistakesReadBEntity> getReadBEqInfo(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 翻译 错题
     */
    @GET("/user/myEqInfo")
    Call<MistakesTranslateEntity> getTranEqInfo(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 作文，高级英语 错题
     */
    @GET("/user/myEqInfo")
    Call<MistakesCRARBEntity> getCRARBEqInfo(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 判断是否购买
     */
    @GET("/exam/getIsBuySub")
    Call<ResponseBody> getIsBuySub(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 恢复任务状态
     */
    @POST("/daily/upStatus")
    Call<ResponseBody> upStatus(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 任务回顾
     */
    @GET("/daily/taskReview")
    Call<ReviewEntity> taskReview(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 数学逻辑底层分析
     */
    @GET("/exam/reviewTest")
    Call<ReviewEntity> reviewTest(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 今日-写作
     */
    @GET("/daily/getInfo")
    Call<TodayTaskWritingEntity> getTodayTaskWritingInfo(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 今日-数学逻辑
     */
    @GET("/daily/getInfo")
    Call<TodayTaskMathAndLogicEntity> getTodayTaskMathAndLogicInfo(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 今日-英语
     */
    @GET("/daily/getInfo")
    Call<ResponseBody> getTodayTaskEnglishInfo(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 今日 ML 错题
     */
    @POST("/user/addErrEg")
    Call<ResponseBody> submitMistakesReadA(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 今日 AR 错题
     */
    @POST("/user/addErrEg")
    Call<ResponseBody> submitMistakesReadB(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * Sends a GET to /user/analysis with both a query map and a header map, the pattern every
     * method from signOut onward shares except getSubList. Each header-map entry becomes one
     * request header whose value is the entry's converted text, and a null value throws. For
     * example, a query entry k=1 produces GET /user/analysis?k=1. The reply is deserialized into
     * MLAnalysisEntity.
     */
    @GET("/user/analysis")
    Call<MLAnalysisEntity> analysis(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 判断是否购买（写作等）
     */
    @GET("/order/getIsBuy")
    Call<ProgrammeEntity> getIsBuy(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 获取购买套餐列表
     */
    @GET("/order/getPlans")
    Call<UpgradeProgrammeEntity> getPlans(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 获取支付订单号
     */
    @POST("/order/orderSn")
    Call<OrderEntity> orderSn(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 支付状态
     */
    @POST("/order/status")
    Call<ResponseBody> status(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 获取 我的套餐 列表
     */
    @GET("/order/getChoPlans")
    Call<MyProgrammeEntity> getChoPlans(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 获取 综合测评 结果
     */
    @GET("/exam/getResult")
    Call<ResponseBody> getResultZNMath(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 获取 综合测评 结果
     */
    @GET("/exam/getResult")
    Call<ZNTestEnglishResultEntity> getResultZNEnglish(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 添加 我的错题
     */
    @POST("/user/addErr")
    Call<ResponseBody> addEq(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 获取 我的错题列表
     */
    @GET("/user/myErrQuest")
    Call<MyErrQuestEntity> getErrQuest(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 逐题纠正
     */
    @POST("/exam/correcTion")
    Call<ResponseBody> addCorrec(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 单独获取 逐题点评
     */
    @GET("/exam/seeTest")
    Call<ReviewDetailsEntity> seeTest(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 微信下单
     */
    @POST("/order/buyPlans")
    Call<OrderBuyPlansEntity> buyPlans(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 无支付下单
     */
    @POST("/order/noPayBuyPlans")
    Call<ResponseBody> noPayBuyPlans(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 支付宝下单
     */
    @POST("/order/aliBuyPlans")
    Call<ResponseBody> aliBuyPlans(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 获取错题数量
     */
    @GET("/user/getErrList")
    Call<ResponseBody> getMistakesCount(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 基础综合测评 - 获取数学逻辑题
     */
    @GET("/exam/getTest")
    Call<ZNTestLogicEntity> getZNTestLogic(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 基础综合测评 - 获取英语题
     */
    @GET("/exam/getTest")
    Call<ZNTestEnglishEntity> getZNTestEnglish(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 基础综合测评 - 获取写作题
     */
    @GET("/exam/getTest")
    Call<ZNTestWriteEntity> getZNTestWrite(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 数-逻综合测评 底层分析
     */
    @GET("/exam/getTtAnalys")
    Call<ZNTestMLAnalysisEntity> getZNTestMLAnalysis(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 英语综合测评 底层分析
     */
    @GET("/exam/getTtAnalys")
    Call<ZNTestEnglishAnalysisEntity> getZNTestEnglishAnalysis(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 主页获取轮播图
     */
    @GET("/index/getInfo")
    Call<SoulSootherEntity> getSoulSoother(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 精处理数据
     */
    @GET("/exam/getThoroug")
    Call<ThoroughlyTextEntity> getThoroughlyText(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 添加精处理文章
     */
    @POST("/exam/addThoroug")
    Call<ResponseBody> addThoroughlyText(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 获取掌握度
     */
    @GET("/exam/getTtMiddle")
    Call<MasteryRateEntity> getMasteryRate(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 获取完成度
     */
    @GET("/exam/rate")
    Call<ThoroughlyTestAnalysisRateEntity> getRate(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 获取平台信息
     */
    @GET("/system/getPlat")
    Call<ResponseBody> getPlat(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 获取底层
     */
    @GET("/exam/getThScore")
    Call<ThoroughlyTestAnalysisEntity> getThScore(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 补做一遍
     */
    @POST("/daily/addTest")
    Call<TodayTaskAddTestEntity> addTest(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 补做一遍
     */
    @POST("/daily/addDayEg")
    Call<TodayTaskAddTestEntity> addDayEg(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 添加写作
     */
    @POST("/daily/addDayWt")
    Call<ResponseBody> addDayWt(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 获取网站二维码
     */
    @GET("/system/getQrcode")
    Call<ResponseBody> getQrcode(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 检查 是否购买 新课程
     */
    @GET("/project/getSubList")
    Call<SubjectEntity> getSubList(@QueryMap Map<String, Object> map);

    /**
     * 获取 学习方式
     */
    @GET("/survey/getList")
    Call<LearningStyleEntity> getLearningStyle(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 学习方式 提交
     */
    @POST("/survey/addSurvey")
    Call<ResponseBody> submitLearningStyle(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 学习方式 结果
     */
    @GET("/survey/getResult")
    Call<LearningStyleAnalysisEntity> getResult(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 学习曲线
     */
    @GET("/intelg/curve")
    Call<AnalysisCurveEntity> curve(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 学习周正确率
     */
    @GET("/intelg/weekRate")
    Call<AnalysisWeekRateEntity> getWeekRate(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 学习速度
     */
    @GET("/intelg/studySpeed")
    Call<AnalysisStudySpeedEntity> getStudySpeed(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 学习得分详情
     */
    @GET("/intelg/getScore")
    Call<AnalysisScoreEntity> getScore(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 定投排行榜
     */
    @GET("/index/rankList")
    Call<HomeRankingEntity> HomeRanking(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 申请提现
     */
    @FormUrlEncoded
    @POST("/bank/apply")
    Call<ResponseBody> apply(@FieldMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 添加银行卡
     */
    @POST("/bank/addBank")
    Call<ResponseBody> addBank(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 余额
     */
    @GET("/bank/getBalance")
    Call<ResponseBody> getBalance(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 提现记录
     */
    @GET("/bank/getRecord")
    Call<ExtractRecordEntity> getRecord(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 银行卡列表
     */
    @GET("/bank/getList")
    Call<CardPackageEntity> BankList(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 银行卡选择
     */
    @GET("/bank/getBank")
    Call<SelectBankEntity> getBank(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 提现密码设置
     */
    @FormUrlEncoded
    @POST("/bank/setWithd")
    Call<ResponseBody> WithdrawalsPasswordSetting(@FieldMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 购买任务
     */
    @GET("/daily/getBuys")
    Call<TaskBuysEntity> getBuys(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 删除提现记录
     */
    @POST("/bank/deletes")
    Call<ResponseBody> deletes(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 意见反馈
     */
    @POST("/system/feedBack")
    Call<ResponseBody> feedBack(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 提交崩溃信息
     */
    @POST("/system/writeAppErrMsg")
    Call<ResponseBody> postCrash(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 未读消息列表
     */
    @GET("/msg/getUnReadList")
    Call<NewsEntity> getUnReadList(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);

    /**
     * 未读消息条数
     */
    @GET("/msg/getUnreadCounts")
    Call<ResponseBody> getUnreadCounts(@QueryMap Map<String, Object> map, @HeaderMap Map<String, Object> header);
}

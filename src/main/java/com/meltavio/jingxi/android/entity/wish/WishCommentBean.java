/*
 * Data holder for one comment on a wish: id, text, a long creation time, source id and type, the
 * author's id, name and head image, and the reply target's id, name and head image.
 */
package com.meltavio.jingxi.android.entity.wish;

/**
 * 一条评论，有replyUserId时是回复
 */
public class WishCommentBean {

    private int id;
    private String commContent;
    private long createTime;
    private String sourceId;
    private String type;
    private String userId;
    private String userName;
    private String userHeadImg;
    /**
     * The reply fields are independent of the author fields; nothing here checks that they are set
     * together.
     */
    private String replyUserId;
    private String replyUserName;
    private String replyUserHeadImg;

    /**
     * id, sourceId and type have setters only, so they can't be read back through this class.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getCommContent() {
        return commContent;
    }

    public void setCommContent(String commContent) {
        this.commContent = commContent;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getReplyUserHeadImg() {
        return replyUserHeadImg;
    }

    public void setReplyUserHeadImg(String replyUserHeadImg) {
        this.replyUserHeadImg = replyUserHeadImg;
    }
}

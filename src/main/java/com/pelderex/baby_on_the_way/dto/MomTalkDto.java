/*
 * Serializable model of a post, holding author fields, counts, a photo list, a comment list and
 * one forwarded item, with nested types for the comments and the forwarded content. MomTalkDto
 * holds a Forward and a list of Commentlist, and Forward in turn holds a list of
 * ForwardlistEntity. Serializing one post therefore writes the whole tree. The constructors fill
 * every list, and the forward, with empty objects, but setters may replace them with null. All
 * timestamps are kept as strings and are never parsed here.
 */
package com.pelderex.baby_on_the_way.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MomTalkDto implements Serializable {
    public static final String INFO = "info";
    public static final String KNOWLEDGE = "knowledge";
    public static final String MomTalkCount = "MomTalkCount";
    public static final String POSTS = "posts";
    public static final String TALK = "talk";
    /**
     * Set in the static block to the simple class name.
     */
    public static final String TAG;

    static {
        TAG = MomTalkDto.class.getSimpleName();
    }

    private int carecount;
    /**
     * Elements must be Serializable for the post to serialize; Commentlist implements Serializable
     * for this reason.
     */
    private List<Commentlist> commentlist;
    private String content;
    private String createdtimestamp;
    private String createrid;
    /**
     * Starts as an empty Forward with empty lists, so callers can read it without a null check
     * until setForward replaces it.
     */
    private Forward forward;
    private String iconpath;
    private String id;
    /**
     * Public and accessed directly, with no getter or setter. It is not transient, so it is
     * serialized along with the other fields.
     */
    public boolean isExpand;
    private boolean iscare;
    private boolean ispublish;
    private String lastreplytime;
    private String nickname;
    private List<String> photolist;
    /**
     * Stored separately from photolist; the class does not tie this flag to whether that list is
     * empty.
     */
    private boolean photoflag;
    private String updatedtimestamp;

    /**
     * Creates the forward and both lists, so getForward, getPhotolist and getCommentlist return
     * non-null values until a setter passes null.
     */
    public MomTalkDto() {
        this.forward = new Forward();
        this.photolist = new ArrayList();
        this.commentlist = new ArrayList();
    }

    public int getCarecount() {
        return this.carecount;
    }

    /**
     * Returns the live list, not a copy, so adding to the result changes this object.
     */
    public List<Commentlist> getCommentlist() {
        return this.commentlist;
    }

    public String getContent() {
        return this.content;
    }

    public String getCreatedtimestamp() {
        return this.createdtimestamp;
    }

    public String getCreaterid() {
        return this.createrid;
    }

    public Forward getForward() {
        return this.forward;
    }

    public String getIconpath() {
        return this.iconpath;
    }

    public String getId() {
        return this.id;
    }

    public String getLastreplytime() {
        return this.lastreplytime;
    }

    public String getNickname() {
        return this.nickname;
    }

    /**
     * Also returns the live list; edits through it are part of this object and of any serialized
     * form written afterwards.
     */
    public List<String> getPhotolist() {
        return this.photolist;
    }

    public String getUpdatedtimestamp() {
        return this.updatedtimestamp;
    }

    public boolean isIscare() {
        return this.iscare;
    }

    public boolean isIspublish() {
        return this.ispublish;
    }

    public boolean isPhotoflag() {
        return this.photoflag;
    }

    public void setCarecount(int carecount) {
        this.carecount = carecount;
    }

    /**
     * Stores the caller's list itself. null is accepted, and getCommentlist will then return null.
     */
    public void setCommentlist(List<Commentlist> commentlist) {
        this.commentlist = commentlist;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedtimestamp(String createdtimestamp) {
        this.createdtimestamp = createdtimestamp;
    }

    public void setCreaterid(String createrid) {
        this.createrid = createrid;
    }

    public void setForward(Forward forward) {
        this.forward = forward;
    }

    public void setIconpath(String iconpath) {
        this.iconpath = iconpath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIscare(boolean iscare) {
        this.iscare = iscare;
    }

    public void setIspublish(boolean ispublish) {
        this.ispublish = ispublish;
    }

    public void setLastreplytime(String lastreplytime) {
        this.lastreplytime = lastreplytime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhotoflag(boolean photoflag) {
        this.photoflag = photoflag;
    }

    /**
     * Like setCommentlist, this keeps the caller's list and accepts null.
     */
    public void setPhotolist(List<String> photolist) {
        this.photolist = photolist;
    }

    public void setUpdatedtimestamp(String updatedtimestamp) {
        this.updatedtimestamp = updatedtimestamp;
    }

    /**
     * One comment on a post. parentid, touserid and tousernickname are plain strings; nothing here
     * resolves them to other Commentlist or user objects.
     */
    public static class Commentlist
      implements Serializable
    {
        private String content;
        private String createdtimestamp;
        private String createrid;
        private String iconpath;
        private String id;
        private String nickname;
        private String parentid;
        private String touserid;
        private String tousernickname;

        public String getContent()
        {
            return this.content;
        }

        public String getCreatedtimestamp()
        {
            return this.createdtimestamp;
        }

        public String getCreaterid()
        {
            return this.createrid;
        }

        public String getIconpath()
        {
            return this.iconpath;
        }

        public String getId()
        {
            return this.id;
        }

        public String getNickname()
        {
            return this.nickname;
        }

        public String getParentid()
        {
            return this.parentid;
        }

        public String getTouserid()
        {
            return this.touserid;
        }

        public String getTousernickname()
        {
            return this.tousernickname;
        }

        public void setContent(String content)
        {
            this.content = content;
        }

        public void setCreatedtimestamp(String createdtimestamp)
        {
            this.createdtimestamp = createdtimestamp;
        }

        public void setCreaterid(String createrid)
        {
            this.createrid = createrid;
        }

        public void setIconpath(String iconpath)
        {
            this.iconpath = iconpath;
        }

        public void setId(String id)
        {
            this.id = id;
        }

        public void setNickname(String nickname)
        {
            this.nickname = nickname;
        }

        public void setParentid(String parentid)
        {
            this.parentid = parentid;
        }

        public void setTouserid(String touserid)
        {
            this.touserid = touserid;
        }

        public void setTousernickname(String tousernickname)
        {
            this.tousernickname = tousernickname;
        }
    }

    /**
     * Content carried inside a post: its own author fields, type code and name strings, a url,
     * photos and a list of ForwardlistEntity entries. It must stay Serializable because MomTalkDto
     * holds one directly.
     */
    public static class Forward
      implements Serializable
    {
        private String content;
        private String createdtimestamp;
        private String createrid;
        /**
         * Holds ForwardlistEntity items, which must themselves be Serializable for the enclosing
         * post to serialize.
         */
        private List<ForwardlistEntity> forwardlist;
        private String forwardsubtypecode;
        private String forwardsubtypename;
        private String forwardtype;
        private String iconpath;
        private String id;
        private boolean isanonymous;
        private boolean ispublish;
        private String nickname;
        private boolean photoflag;
        private List<String> photolist;
        private String updatedtimestamp;
        private String url;

        /**
         * Both lists start empty, including in the Forward that MomTalkDto's constructor creates.
         */
        public Forward()
        {
            this.forwardlist = new ArrayList();
            this.photolist = new ArrayList();
        }

        public String getContent()
        {
            return this.content;
        }

        public String getCreatedtimestamp()
        {
            return this.createdtimestamp;
        }

        public String getCreaterid()
        {
            return this.createrid;
        }

        /**
         * Returns the live list, as MomTalkDto's list getters do, so edits change this Forward.
         */
        public List<ForwardlistEntity> getForwardlist()
        {
            return this.forwardlist;
        }

        public String getForwardsubtypecode()
        {
            return this.forwardsubtypecode;
        }

        public String getForwardsubtypename()
        {
            return this.forwardsubtypename;
        }

        public String getForwardtype()
        {
            return this.forwardtype;
        }

        public String getIconpath()
        {
            return this.iconpath;
        }

        public String getId()
        {
            return this.id;
        }

        public String getNickname()
        {
            return this.nickname;
        }

        public List<String> getPhotolist()
        {
            return this.photolist;
        }

        public String getUpdatedtimestamp()
        {
            return this.updatedtimestamp;
        }

        public String getUrl()
        {
            return this.url;
        }

        public boolean isIspublish()
        {
            return this.ispublish;
        }

        public boolean isPhotoflag()
        {
            return this.photoflag;
        }

        /**
         * The getter for the isanonymous flag is named isanonymous(), while its setter is
         * setIsanonymous.
         */
        public boolean isanonymous()
        {
            return this.isanonymous;
        }

        public void setContent(String content)
        {
            this.content = content;
        }

        public void setCreatedtimestamp(String createdtimestamp)
        {
            this.createdtimestamp = createdtimestamp;
        }

        public void setCreaterid(String createrid)
        {
            this.createrid = createrid;
        }

        /**
         * Stores the given list directly; null is allowed and is returned by getForwardlist
         * afterwards.
         */
        public void setForwardlist(List<ForwardlistEntity> forwardlist)
        {
            this.forwardlist = forwardlist;
        }

        public void setForwardsubtypecode(String forwardsubtypecode)
        {
            this.forwardsubtypecode = forwardsubtypecode;
        }

        public void setForwardsubtypename(String forwardsubtypename)
        {
            this.forwardsubtypename = forwardsubtypename;
        }

        public void setForwardtype(String forwardtype)
        {
            this.forwardtype = forwardtype;
        }

        public void setIconpath(String iconpath)
        {
            this.iconpath = iconpath;
        }

        public void setId(String id)
        {
            this.id = id;
        }

        public void setIsanonymous(boolean isanonymous)
        {
            this.isanonymous = isanonymous;
        }

        public void setIspublish(boolean ispublish)
        {
            this.ispublish = ispublish;
        }

        public void setNickname(String nickname)
        {
            this.nickname = nickname;
        }

        public void setPhotoflag(boolean photoflag)
        {
            this.photoflag = photoflag;
        }

        public void setPhotolist(List<String> photolist)
        {
            this.photolist = photolist;
        }

        public void setUpdatedtimestamp(String updatedtimestamp)
        {
            this.updatedtimestamp = updatedtimestamp;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }

        /**
         * Short entry nested in Forward, holding id, author id, nickname, content, a publish flag
         * and an update time. It has no photos or nested list of its own, so the serialized tree
         * ends here.
         */
        public static class ForwardlistEntity
          implements Serializable
        {
            private String content;
            private String createrid;
            private String id;
            private boolean ispublish;
            private String nickname;
            private String updatedtimestamp;

            public String getContent()
            {
                return this.content;
            }

            public String getCreaterid()
            {
                return this.createrid;
            }

            public String getId()
            {
                return this.id;
            }

            public String getNickname()
            {
                return this.nickname;
            }

            /**
             * Kept as the string received; no conversion to a time value happens here.
             */
            public String getUpdatedtimestamp()
            {
                return this.updatedtimestamp;
            }

            public boolean isIspublish()
            {
                return this.ispublish;
            }

            public void setContent(String content)
            {
                this.content = content;
            }

            public void setCreaterid(String createrid)
            {
                this.createrid = createrid;
            }

            public void setId(String id)
            {
                this.id = id;
            }

            public void setIspublish(boolean ispublish)
            {
                this.ispublish = ispublish;
            }

            public void setNickname(String nickname)
            {
                this.nickname = nickname;
            }

            public void setUpdatedtimestamp(String updatedtimestamp)
            {
                this.updatedtimestamp = updatedtimestamp;
            }
        }
    }
}

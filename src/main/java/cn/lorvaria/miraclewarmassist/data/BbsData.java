/*
 * Serves both thread lists and single posts. The seven-argument constructor fills the thread
 * summary fields, and the eleven-argument one adds the post id, first flag, message and floor.
 * Fields not passed keep Java defaults, so getMessage on a summary returns null and getFloor
 * returns 0.
 */
package cn.lorvaria.miraclewarmassist.data;

/**
 * 论坛帖子或回帖
 */
public class BbsData {
    private int pid;
    private int tid;
    private int first;
    private String subject;
    private String dateline;
    private String author;
    private String authoricon;
    private String views;
    /**
     * Counts are kept as strings exactly as given, so callers must parse them before doing
     * arithmetic.
     */
    private String replies;
    private String message;
    private int floor;// 楼层

    public BbsData() {
    }

    public BbsData(int tid, String subject, String dateline, String author, String authoricon, String views, String replies) {
        this.tid = tid;
        this.subject = subject;
        this.dateline = dateline;
        this.author = author;
        this.authoricon = authoricon;
        this.views = views;
        this.replies = replies;
    }

    public BbsData(int pid, int tid, int first, String subject, String dateline, String author, String authoricon, String views, String replies, String message, int floor) {
        this.pid = pid;
        this.tid = tid;
        this.first = first;
        this.subject = subject;
        this.dateline = dateline;
        this.author = author;
        this.authoricon = authoricon;
        this.views = views;
        this.replies = replies;
        this.message = message;
        this.floor = floor;
    }

    public int getTid() {
        return tid;
    }

    public String getSubject() {
        return subject;
    }

    public String getDateline() {
        return dateline;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthoricon() {
        return authoricon;
    }

    public String getViews() {
        return views;
    }

    public String getReplies() {
        return replies;
    }

    public String getMessage() {
        return message;
    }

    public int getFloor() {
        return floor;
    }

    /**
     * floor is the only field that can change after construction, which lets a caller number posts
     * after building them.
     */
    public void setFloor(int floor) {
        this.floor = floor;
    }
}

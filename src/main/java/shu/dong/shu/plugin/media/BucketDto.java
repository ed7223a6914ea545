/*
 * A plain mutable holder with no logic; name and path stay null and count stays 0 until set.
 */
package shu.dong.shu.plugin.media;

/**
 * 图片存储桶：名称、最新一张图片的路径、图片数量
 */
public class BucketDto {
	private String name;
	private String path;
	private int count;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}

/*
 * Read-only set of upload credentials and target settings for object storage. The key id, secret
 * and security token are used for signing, and region, bucket, folder and domain locate where
 * files go.
 */
package com.welmetro.dy.bean;

/**
 * OSS上传凭证，文件地址为 domain + folder + 文件名
 */
public class OOSBean {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String region;
    private String bucket;
    private String folder;
    /**
     * domain and folder are plain strings that callers join; no separator between them or before
     * the file name is added here.
     */
    private String domain;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getRegion() {
        return region;
    }

    public String getBucket() {
        return bucket;
    }

    public String getFolder() {
        return folder;
    }

    public String getDomain() {
        return domain;
    }
}

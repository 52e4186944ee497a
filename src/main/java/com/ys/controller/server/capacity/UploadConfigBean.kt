/*
 * Holds seven string settings that are all set together by one constructor and never change
 * afterwards.
 */
package com.ys.controller.server.capacity

class UploadConfigBean {

    val Model: String
    val Host: String
    val UserName: String
    val Password: String
    val Bucket: String
    val Region: String
    val RemotePath: String

    /**
     * Every argument is non-null, so callers must supply all seven values, even if only as empty
     * strings.
     */
    constructor(
        model: String,
        host: String,
        userName: String,
        password: String,
        bucket: String,
        region: String,
        remotePath: String
    ) {
        Model = model
        Host = host
        UserName = userName
        Password = password
        Bucket = bucket
        Region = region
        RemotePath = remotePath
    }
}

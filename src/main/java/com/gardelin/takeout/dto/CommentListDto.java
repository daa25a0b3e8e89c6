/*
 * Holds the inherited code and message plus a list of Comments records.
 */
package com.gardelin.takeout.dto;

import com.gardelin.takeout.model.Comments;

import java.util.List;

/**
 * 商户评论Dto
 */
public class CommentListDto extends BaseDto
{
    public List<Comments> data;
}

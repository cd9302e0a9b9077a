package com.welvivia.shop.response;

/**
 * One entry of TopTrendingResponse.
 */
public class TopTrendingEntity
{
}

/*
 * Groups the data holders that a content lookup returns. Each nested class is a Lombok @Data bean
 * with accessors, equals, hashCode and toString. Areas nest as buildings that hold floors, and
 * each floor holds its rooms.
 */
package com.tormeria.common.dto;

import lombok.Data;

import java.util.List;

/**
 * 内容服务返回对象
 */
public class ArticleDto {

    @Data
    public static class ArticleDetailDto {
        private Long id;
        private String title;
        private String content;
    }

    @Data
    public static class AreaListDto {
        private Integer areaId;
        private String areaName;
    }

    @Data
    public static class AreaBuildDto {
        private Integer buildId;
        private String buildName;
        /**
         * Floors of this building, each with its own room list.
         */
        private List<AreaFloorDto> areaFloorDtoList;
    }

    @Data
    public static class AreaFloorDto {
        private Integer floorId;
        private String floorName;
        private List<AreaRoomDto> areaRoomDtoList;
    }

    @Data
    public static class AreaRoomDto {
        private Integer roomId;
        private String roomName;
        private String context;
    }

    @Data
    public static class DepNameDetailDto {
        private String depName;
        private String title;
        private String context;
    }
}

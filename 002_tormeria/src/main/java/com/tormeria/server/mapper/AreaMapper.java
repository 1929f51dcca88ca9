/*
 * Mapper whose single query returns region rows as AreaEntity objects.
 */
package com.tormeria.server.mapper;

import com.tormeria.server.pojo.entity.AreaEntity;

import java.util.List;

public interface AreaMapper {

    List<AreaEntity> findAll();
}

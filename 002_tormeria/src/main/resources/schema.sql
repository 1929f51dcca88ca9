CREATE TABLE IF NOT EXISTS article (
    id                     BIGINT AUTO_INCREMENT PRIMARY KEY,
    status                 INT          NOT NULL DEFAULT 1,
    view_id                VARCHAR(64),
    title                  VARCHAR(255),
    content                LONGTEXT,
    type                   INT,
    article_type           INT,
    classify               INT,
    author                 VARCHAR(64),
    is_top                 INT          NOT NULL DEFAULT 0,
    is_top_time            VARCHAR(19),
    title_img_url          VARCHAR(512),
    reading                BIGINT       NOT NULL DEFAULT 0,
    release_time           VARCHAR(19),
    source                 VARCHAR(255),
    source_url             VARCHAR(512),
    scheduled_release_time VARCHAR(19),
    content_type           INT          NOT NULL DEFAULT 0,
    like_count             BIGINT       NOT NULL DEFAULT 0,
    content_url            VARCHAR(512),
    video_ntroduction      VARCHAR(1024),
    label_id               BIGINT,
    label_name             VARCHAR(64),
    show_time              VARCHAR(19),
    area_id                BIGINT,
    area_name              VARCHAR(64),
    area_level             INT
);

CREATE TABLE IF NOT EXISTS article_accessory (
    id         BIGINT AUTO_INCREMENT PRIMARY KEY,
    status     INT NOT NULL DEFAULT 1,
    article_id BIGINT NOT NULL,
    name       VARCHAR(255),
    url        VARCHAR(512),
    type       INT,
    KEY idx_article_accessory_article (article_id)
);

CREATE TABLE IF NOT EXISTS port_hos_article (
    id         BIGINT AUTO_INCREMENT PRIMARY KEY,
    status     INT NOT NULL DEFAULT 1,
    article_id BIGINT NOT NULL,
    port_code  VARCHAR(32),
    hos_id     VARCHAR(64),
    hos_name   VARCHAR(128),
    KEY idx_port_hos_article_port (port_code, hos_id),
    KEY idx_port_hos_article_article (article_id)
);

CREATE TABLE IF NOT EXISTS comment (
    id         BIGINT AUTO_INCREMENT PRIMARY KEY,
    status     INT NOT NULL DEFAULT 1,
    article_id BIGINT NOT NULL,
    user_id    VARCHAR(64),
    content    VARCHAR(1024),
    KEY idx_comment_article (article_id)
);

CREATE TABLE IF NOT EXISTS like_record (
    id         BIGINT AUTO_INCREMENT PRIMARY KEY,
    status     INT NOT NULL DEFAULT 1,
    user_id    VARCHAR(64),
    app_code   VARCHAR(64),
    organ_code VARCHAR(64),
    type_id    BIGINT,
    type       INT
);

CREATE TABLE IF NOT EXISTS article_type (
    id        BIGINT AUTO_INCREMENT PRIMARY KEY,
    status    INT NOT NULL DEFAULT 1,
    type_name VARCHAR(64),
    port      VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS area (
    id        BIGINT PRIMARY KEY,
    status    INT NOT NULL DEFAULT 1,
    area_name VARCHAR(64),
    parent_id BIGINT,
    level     INT
);

CREATE TABLE IF NOT EXISTS ms_article_area (
    id        BIGINT AUTO_INCREMENT PRIMARY KEY,
    area_id   INT,
    area_name VARCHAR(128),
    level     INT,
    parent_id BIGINT,
    KEY idx_ms_article_area_parent (parent_id, level)
);

CREATE TABLE IF NOT EXISTS ms_article_introduction (
    id       BIGINT AUTO_INCREMENT PRIMARY KEY,
    title    VARCHAR(255),
    content  LONGTEXT,
    hos_id   INT,
    hos_name VARCHAR(128),
    dep_name VARCHAR(128),
    area_id  INT,
    type     INT
);

INSERT IGNORE INTO article_type (id, type_name, port) VALUES (1, '健康科普', 'NODE'), (2, '医院动态', 'NODE'), (3, '公告', 'APP');

INSERT IGNORE INTO area (id, area_name, parent_id, level) VALUES (110000, '北京市', 0, 1), (110100, '北京市', 110000, 2), (110105, '朝阳区', 110100, 3);

CREATE TABLE IF NOT EXISTS uc_account (
    id INT AUTO_INCREMENT PRIMARY KEY,
    account_id VARCHAR(64) NOT NULL UNIQUE,
    user_id VARCHAR(64),
    user_type SMALLINT,
    app_code VARCHAR(64),
    account_no VARCHAR(128),
    account_type SMALLINT,
    account_pw VARCHAR(64),
    pw_salt VARCHAR(16),
    related_mobile_number VARCHAR(32),
    status SMALLINT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS uc_account_operate (
    id INT AUTO_INCREMENT PRIMARY KEY,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    operate_channel VARCHAR(64),
    operate_type SMALLINT,
    operaye_content VARCHAR(255),
    account_id VARCHAR(64),
    request_parameter TEXT
);
CREATE TABLE IF NOT EXISTS uc_address_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_id VARCHAR(64) NOT NULL,
    receiver_name VARCHAR(64),
    receiver_phone VARCHAR(32),
    comma_area_info VARCHAR(255),
    detail_address VARCHAR(255),
    is_default SMALLINT NOT NULL DEFAULT 0,
    status SMALLINT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS uc_alipay_config (
    id INT AUTO_INCREMENT PRIMARY KEY,
    app_code VARCHAR(64) NOT NULL,
    app_id VARCHAR(64),
    primary_key TEXT,
    public_key TEXT
);
CREATE TABLE IF NOT EXISTS uc_card_bind_log (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    card_id VARCHAR(64),
    account_id VARCHAR(64),
    operate_type SMALLINT,
    operate_user SMALLINT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS uc_user_card_bind (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_id VARCHAR(64),
    card_id VARCHAR(64),
    card_no VARCHAR(64),
    organ_code VARCHAR(64),
    patient_id VARCHAR(64),
    patient_name VARCHAR(64),
    relation VARCHAR(8),
    face_recognition VARCHAR(8),
    guardian_name VARCHAR(64),
    guardian_tel VARCHAR(32),
    guardian_cred_no VARCHAR(64),
    bind_status SMALLINT,
    app_code VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS uc_patient_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_id VARCHAR(64),
    patient_id VARCHAR(64),
    patient_info_status SMALLINT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS uc_patient_operate (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_id VARCHAR(64),
    patient_id VARCHAR(64),
    operate_type SMALLINT,
    operate_user SMALLINT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS no_limit_to_bind_card (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    phone VARCHAR(32) NOT NULL
);
CREATE TABLE IF NOT EXISTS uc_wx_auth (
    id INT AUTO_INCREMENT PRIMARY KEY,
    user_id VARCHAR(64),
    user_type SMALLINT,
    wx_openid VARCHAR(128)
);
CREATE TABLE IF NOT EXISTS uc_alipay_auth (
    id INT AUTO_INCREMENT PRIMARY KEY,
    alipay_user_id VARCHAR(64),
    user_id VARCHAR(64),
    user_type INT
);

CREATE TABLE IF NOT EXISTS doctor_schedule (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    hospital_id BIGINT NOT NULL,
    dept_id BIGINT,
    doctor_id BIGINT NOT NULL,
    week INT NOT NULL,
    type INT NOT NULL,
    num INT NOT NULL DEFAULT 0,
    cost_id BIGINT,
    status INT NOT NULL DEFAULT 1,
    create_time DATETIME,
    update_time DATETIME
);

CREATE TABLE IF NOT EXISTS registration_order (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_id BIGINT,
    patient_id BIGINT,
    patient_name VARCHAR(64),
    hospital_id BIGINT,
    doctor_id BIGINT,
    doctor_name VARCHAR(64),
    detail_dep_id BIGINT,
    detail_dep_name VARCHAR(64),
    commen_dept_id BIGINT,
    registration_date DATE,
    registration_time_type INT,
    pay_money DECIMAL(10, 2),
    out_trade_no VARCHAR(64) UNIQUE,
    transaction_id VARCHAR(64),
    pay_time DATETIME,
    view_id VARCHAR(64),
    state INT,
    status INT,
    create_time DATETIME,
    update_time DATETIME
);

CREATE TABLE IF NOT EXISTS examination_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(64) NOT NULL,
    price DECIMAL(10, 2),
    types INT,
    status INT NOT NULL DEFAULT 1,
    create_time DATETIME,
    update_time DATETIME
);

CREATE TABLE IF NOT EXISTS examination_order (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_id BIGINT,
    patient_id BIGINT,
    hospital_id BIGINT,
    view_id VARCHAR(64),
    out_trade_no VARCHAR(64) UNIQUE,
    transaction_id VARCHAR(64),
    pay_time DATETIME,
    types INT,
    state INT,
    pay_money DECIMAL(10, 2),
    examination_date DATE,
    detail_dep_name VARCHAR(64),
    create_time DATETIME,
    update_time DATETIME
);

CREATE TABLE IF NOT EXISTS order_examination_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    examination_order_id BIGINT,
    examination_info_id BIGINT,
    name VARCHAR(64),
    price DECIMAL(10, 2),
    types INT,
    status INT,
    create_time DATETIME,
    update_time DATETIME
);

CREATE TABLE IF NOT EXISTS convenience_outpatient_service (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    hospital_id BIGINT NOT NULL,
    week INT NOT NULL,
    price DECIMAL(10, 2),
    start_time VARCHAR(5),
    end_time VARCHAR(5),
    status INT NOT NULL DEFAULT 1,
    create_time DATETIME,
    update_time DATETIME,
    UNIQUE KEY uk_hospital_week (hospital_id, week)
);

-- The app's SQL Server database (T-SQL; H2's MSSQLServer mode reads it too).
-- dev_id is unique in each table the device writes, so that a second insert for a device fails.
-- Flags and answers are text: the app writes '1', 'true', 'false', 'Yes' and 'No'.

CREATE TABLE device_details (
    dev_id NVARCHAR(100) NOT NULL UNIQUE,
    lat_val NVARCHAR(30),
    long_val NVARCHAR(30),
    address NVARCHAR(500),
    app_download_date DATETIME,
    last_update DATETIME,
    last_location NVARCHAR(500)
);

CREATE TABLE m_district (
    DISTRICT_ID NVARCHAR(20) PRIMARY KEY,
    DISTRICT_NAME NVARCHAR(100) NOT NULL
);

CREATE TABLE m_block (
    BLOCK_ID NVARCHAR(20) PRIMARY KEY,
    BLOCK_NAME NVARCHAR(100) NOT NULL,
    DISTRICT_ID NVARCHAR(20) NOT NULL REFERENCES m_district (DISTRICT_ID)
);

CREATE TABLE m_panchayat (
    PANCHAYAT_ID NVARCHAR(20) PRIMARY KEY,
    PANCHAYAT_NAME NVARCHAR(100) NOT NULL,
    BLOCK_ID NVARCHAR(20) NOT NULL REFERENCES m_block (BLOCK_ID)
);

CREATE TABLE m_village (
    VILLAGE_ID NVARCHAR(20) PRIMARY KEY,
    VILLAGE_NAME NVARCHAR(100) NOT NULL,
    PANCHAYAT_ID NVARCHAR(20) NOT NULL REFERENCES m_panchayat (PANCHAYAT_ID)
);

CREATE TABLE m_user (
    user_id NVARCHAR(50) PRIMARY KEY,
    pwd NVARCHAR(100) NOT NULL,
    user_nm NVARCHAR(100),
    user_role INT NOT NULL,
    utype NVARCHAR(20),
    ulevel NVARCHAR(20),
    dist_code NVARCHAR(20),
    block_code NVARCHAR(20),
    dist_nm NVARCHAR(100),
    block_nm NVARCHAR(100)
);

CREATE TABLE Group_A_General_Info (
    ID NVARCHAR(30),
    dev_id NVARCHAR(100) NOT NULL UNIQUE,
    name NVARCHAR(200),
    gender NVARCHAR(10),
    age NVARCHAR(10),
    relation_hh_head NVARCHAR(200),
    dist_code NVARCHAR(20),
    block_code NVARCHAR(20),
    panch_code NVARCHAR(20),
    vill_code NVARCHAR(20),
    entry_date DATETIME,
    submit_group_A NVARCHAR(5)
);

CREATE TABLE Group_B_Info (
    ID NVARCHAR(30),
    dev_id NVARCHAR(100) NOT NULL UNIQUE,
    qn_1 NVARCHAR(5),
    qn_2_1 NVARCHAR(5),
    qn_2_2 NVARCHAR(5),
    qn_2_3 NVARCHAR(5),
    qn_2_4 NVARCHAR(5),
    qn_2_5 NVARCHAR(5),
    qn_2_6 NVARCHAR(5),
    qn_2_7 NVARCHAR(5),
    qn_2_8 NVARCHAR(5),
    qn_2_other NVARCHAR(500),
    qn_3_1 NVARCHAR(5),
    qn_3_2 NVARCHAR(5),
    qn_3_3 NVARCHAR(5),
    qn_3_4 NVARCHAR(5),
    qn_3_5 NVARCHAR(5),
    qn_3_6 NVARCHAR(5),
    qn_3_7 NVARCHAR(5),
    qn_3_8 NVARCHAR(5),
    qn_3_9 NVARCHAR(5),
    qn_3_other NVARCHAR(500),
    entry_date DATETIME,
    submit_group_B NVARCHAR(5)
);

CREATE TABLE Group_C_Info (
    ID NVARCHAR(30),
    dev_id NVARCHAR(100) NOT NULL UNIQUE,
    qn_4 NVARCHAR(5),
    qn_5 NVARCHAR(5),
    qn_6_1 NVARCHAR(5),
    qn_6_2 NVARCHAR(5),
    qn_6_3 NVARCHAR(5),
    qn_6_4 NVARCHAR(5),
    qn_6_5 NVARCHAR(5),
    qn_6_6 NVARCHAR(5),
    qn_6_other NVARCHAR(500),
    qn_7_1 NVARCHAR(5),
    qn_7_2 NVARCHAR(5),
    qn_7_3 NVARCHAR(5),
    qn_7_4 NVARCHAR(5),
    qn_7_5 NVARCHAR(5),
    qn_7_6 NVARCHAR(5),
    qn_7_other NVARCHAR(500),
    entry_date DATETIME,
    submit_group_C NVARCHAR(5)
);

CREATE TABLE Group_D_Info (
    ID NVARCHAR(30),
    dev_id NVARCHAR(100) NOT NULL UNIQUE,
    qn_8 NVARCHAR(5),
    qn_9 NVARCHAR(5),
    qn_10 NVARCHAR(5),
    qn_11 NVARCHAR(5),
    qn_12_1 NVARCHAR(5),
    qn_12_2 NVARCHAR(5),
    qn_12_3 NVARCHAR(5),
    qn_12_4 NVARCHAR(5),
    qn_12_5 NVARCHAR(5),
    qn_12_6 NVARCHAR(5),
    qn_12_7 NVARCHAR(5),
    qn_12_other NVARCHAR(500),
    qn_13_1 NVARCHAR(5),
    qn_13_2 NVARCHAR(5),
    qn_13_3 NVARCHAR(5),
    qn_13_4 NVARCHAR(5),
    qn_13_5 NVARCHAR(5),
    qn_13_6 NVARCHAR(5),
    qn_13_7 NVARCHAR(5),
    qn_14 NVARCHAR(5),
    qn_15 NVARCHAR(5),
    qn_16_1 NVARCHAR(5),
    qn_16_2 NVARCHAR(5),
    qn_16_3 NVARCHAR(5),
    qn_16_4 NVARCHAR(5),
    qn_16_5 NVARCHAR(5),
    qn_16_6 NVARCHAR(5),
    qn_16_7 NVARCHAR(5),
    qn_16_8 NVARCHAR(5),
    qn_16_other NVARCHAR(500),
    qn_17 NVARCHAR(5),
    entry_date DATETIME,
    submit_group_D NVARCHAR(5)
);

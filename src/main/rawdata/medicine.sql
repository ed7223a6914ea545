-- Source of res/raw/medicine.db (MedicineDao: tables medicine_list and unit_list; u_type ties a medicine to its units).
-- Rebuild: python3 -c "import sqlite3,sys;c=sqlite3.connect(sys.argv[2]);c.executescript(open(sys.argv[1]).read());c.commit()" medicine.sql ../res/raw/medicine.db
CREATE TABLE medicine_list (m_name TEXT, m_type TEXT, u_type TEXT);
INSERT INTO medicine_list VALUES ('补佳乐', '1', '1');
INSERT INTO medicine_list VALUES ('黄体酮注射液', '2', '2');
INSERT INTO medicine_list VALUES ('达芙通', '1', '1');
CREATE TABLE unit_list (u_type TEXT, u_value TEXT);
INSERT INTO unit_list VALUES ('1', '片');
INSERT INTO unit_list VALUES ('1', '粒');
INSERT INTO unit_list VALUES ('2', '支');
INSERT INTO unit_list VALUES ('2', '毫克');

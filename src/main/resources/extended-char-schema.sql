-- Extended characteristic tables of the example's entities: a row per characteristic owner (CHAROWNER, the entity id)
-- and a column per characteristic; CHARACTERISTICS_TABLE_MAPPING names the table and column of each characteristic.
create table CHARACTERISTICS_TABLE_MAPPING (CHAR_NAME varchar(255), ENTITY_TYPE varchar(255), TABLE_NAME varchar(30), COLUMN_NAME varchar(30));
create table LOGICALDEVICE_CHAR_EXT (CHAROWNER bigint primary key, VENDOR varchar(255), MODEL varchar(255));
create table LOGICALDEVICE_CHAR_EXT2 (CHAROWNER bigint primary key, MAX_SPEED varchar(255));
insert into CHARACTERISTICS_TABLE_MAPPING values ('vendor', 'LogicalDeviceDAO', 'LOGICALDEVICE_CHAR_EXT', 'vendor');
insert into CHARACTERISTICS_TABLE_MAPPING values ('model', 'LogicalDeviceDAO', 'LOGICALDEVICE_CHAR_EXT', 'model');
insert into CHARACTERISTICS_TABLE_MAPPING values ('max-speed', 'LogicalDeviceDAO', 'LOGICALDEVICE_CHAR_EXT2', 'MAX_SPEED');

-- Base schema of the repository database (SAP DB / MaxDB dialect), database FZEDB1.
-- Tables and columns from common/rdb/ISchemaConstants.java and the SQL in the code; positional
-- inserts (Schedules, EventShutoff, EventRules, MdProperties, Annotations, ServiceConditions,
-- ConsolidatorTraces, SuspensionHistory, ServiceConditionRollup) rely on the column order here.
-- Loaded by sapTableCreate.sh; each statement ends with ';' at the end of a line.

CREATE TABLE Agents (
  AgentId FIXED(10) DEFAULT SERIAL PRIMARY KEY,
  AgentDns Varchar(100) ASCII NOT NULL UNIQUE,
  TcpPort INTEGER,
  SslPort INTEGER,
  UseSSL BOOLEAN DEFAULT FALSE,
  LastRetrievalDate TIMESTAMP,
  LastRetrievalRow FIXED(6) DEFAULT 0,
  WentInactive TIMESTAMP,
  Error Varchar(512) ASCII);

CREATE TABLE ManagedDevices (
  ManagedDeviceId FIXED(10) DEFAULT SERIAL PRIMARY KEY,
  AgentId FIXED(10),
  ManagedDeviceDns Varchar(100) ASCII NOT NULL,
  CanonicalDns Varchar(100) ASCII,
  WentInactive TIMESTAMP,
  Error Varchar(512) ASCII);

CREATE TABLE Attributes (
  ManagedDeviceId FIXED(10) PRIMARY KEY,
  OS Varchar(64) ASCII, Version Varchar(128) ASCII, Processor Varchar(128) ASCII,
  ProcessorCount INTEGER, CpuSpeedMhz INTEGER, MemoryMb INTEGER, StorageGb INTEGER,
  Location Varchar(64) ASCII, MDTimeZone Varchar(128) ASCII, PrimaryUse Varchar(64) ASCII,
  PrimaryApp Varchar(64) ASCII, SecondaryApp Varchar(64) ASCII, TertiaryApp Varchar(64) ASCII,
  Division Varchar(64) ASCII, Department Varchar(64) ASCII, Administrator Varchar(64) ASCII,
  ContactEmail Varchar(1024) ASCII, User1 Varchar(64) ASCII, User2 Varchar(64) ASCII, User3 Varchar(64) ASCII,
  Suspended BOOLEAN DEFAULT FALSE);

CREATE TABLE MdProperties (
  ManagedDeviceId FIXED(10) NOT NULL,
  Application Varchar(31) ASCII,
  Instance Varchar(46) ASCII,
  PropertyName Varchar(255) ASCII,
  PropertyValue Varchar(512) ASCII);

CREATE TABLE ApplicationProperties (
  Application Varchar(31) ASCII NOT NULL,
  PropertyName Varchar(255) ASCII NOT NULL,
  PropertyType Varchar(31) ASCII,
  Description Varchar(1000) ASCII,
  EnumeratedValues Varchar(1000) ASCII,
  Delimiter Varchar(4) ASCII,
  Encrypted BOOLEAN DEFAULT FALSE,
  DisplayOrder INTEGER,
  DefaultValue Varchar(512) ASCII,
  Required BOOLEAN DEFAULT FALSE,
  PRIMARY KEY (Application, PropertyName));

CREATE TABLE Consolidations (
  ConsolidationId FIXED(10) DEFAULT SERIAL PRIMARY KEY,
  Application Varchar(31) ASCII NOT NULL,
  Component Varchar(31) ASCII NOT NULL,
  KeyColumns Varchar(1000) ASCII,
  Version Varchar(15) ASCII,
  Scalar BOOLEAN,
  ScalarName Varchar(63) ASCII,
  EmbeddedTimestamp BOOLEAN,
  Optional BOOLEAN,
  CreateRowId BOOLEAN,
  UNIQUE (Application, Component));

CREATE TABLE Collections (
  CollectionId FIXED(10) DEFAULT SERIAL PRIMARY KEY,
  ManagedDeviceId FIXED(10) NOT NULL,
  Client Varchar(100) ASCII,
  ConsolidationId FIXED(10) NOT NULL,
  Instance Varchar(46) ASCII,
  Deleted INTEGER DEFAULT 0,
  DataLifeDays INTEGER,
  Parameters Varchar(1000) ASCII,
  Properties Varchar(4000) ASCII,
  ScheduleName Varchar(31) ASCII,
  Tolerance FLOAT,
  WentInactive TIMESTAMP,
  CollectionBeingCollected BOOLEAN DEFAULT FALSE,
  Error Varchar(255) ASCII DEFAULT '',
  LastCollectionSucceeded BOOLEAN DEFAULT TRUE);

CREATE TABLE Columns (
  ConsolidationId FIXED(10) NOT NULL,
  Name Varchar(28) ASCII NOT NULL,
  DisplayName Varchar(63) ASCII,
  Description Varchar(255) ASCII,
  ColumnNumber INTEGER,
  ColumnSize INTEGER,
  StatisticsType Varchar(15) ASCII,
  DataType Varchar(8) ASCII,
  DataSubType Varchar(15) ASCII,
  ComputeDerivative BOOLEAN DEFAULT FALSE,
  PRIMARY KEY (ConsolidationId, Name));

CREATE INDEX idx_ColumnName ON Columns ("NAME");

CREATE TABLE MeasuredObjects (
  MeasuredObjectId FIXED(10) DEFAULT SERIAL PRIMARY KEY,
  CollectionId FIXED(10) NOT NULL,
  ObjectName Varchar(255) ASCII NOT NULL,
  DataLifeDays INTEGER,
  LastSampletime TIMESTAMP,
  InsertionTime TIMESTAMP,
  UpdateTime INTEGER,
  IsAggregate BOOLEAN DEFAULT FALSE);

CREATE TABLE ConsolidatorTraces (
  Component Varchar(31) ASCII,
  ComponentId INTEGER,
  TraceTime TIMESTAMP,
  Trace Varchar(7000) ASCII,
  TraceType INTEGER);

CREATE TABLE Schedules (
  ScheduleName Varchar(31) ASCII PRIMARY KEY,
  ScheduleXml LONG,
  LastModDateTime TIMESTAMP,
  LastModUser Varchar(31) ASCII,
  LastModComment Varchar(1000) ASCII);

CREATE TABLE Parameters (
  Application Varchar(31) ASCII NOT NULL,
  Component Varchar(31) ASCII NOT NULL,
  Name Varchar(31) ASCII NOT NULL,
  Context Varchar(255) ASCII NOT NULL,
  CurrentValue Varchar(500) ASCII,
  FactoryValue Varchar(500) ASCII,
  Description Varchar(2000) ASCII,
  UnitMeasure Varchar(31) ASCII,
  MinimumValue Varchar(500) ASCII,
  MaximumValue Varchar(500) ASCII,
  StatisticExpr Varchar(100) ASCII,
  LegalValues Varchar(1000) ASCII,
  Type Varchar(31) ASCII,
  ContextLevel Varchar(14) ASCII,
  HideInstance BOOLEAN DEFAULT FALSE,
  ManagedDeviceDisplayName Varchar(31) ASCII,
  InstanceDisplayName Varchar(31) ASCII,
  MeasuredObjectDisplayName Varchar(31) ASCII,
  PRIMARY KEY (Application, Component, Name, Context));

CREATE TABLE InternalStateParameters (
  Name Varchar(255) PRIMARY KEY,
  CurrentValue Varchar(1024));

CREATE TABLE Tasks (
  Name Varchar(31) ASCII PRIMARY KEY,
  Application Varchar(31) ASCII,
  Component Varchar(31) ASCII,
  ScheduleType Varchar(16) ASCII,
  ExecutionState INTEGER,
  LogDetailLevel Varchar(8) ASCII,
  ErrorTolerance Varchar(16) ASCII,
  ErrorAction Varchar(16) ASCII,
  CurrentExecution TIMESTAMP,
  LastExecution TIMESTAMP,
  LastCompletion TIMESTAMP,
  LastStatus INTEGER,
  ScheduleName Varchar(31) ASCII,
  TaskXml LONG,
  LastModDateTime TIMESTAMP,
  LastModUser Varchar(31) ASCII,
  LastModComment Varchar(1000) ASCII);

CREATE TABLE Rules (
  Name Varchar(31) ASCII PRIMARY KEY,
  ErrorTolerance Varchar(16) ASCII,
  ErrorAction Varchar(16) ASCII,
  RuleXml LONG,
  LastModDateTime TIMESTAMP,
  LastModUser Varchar(31) ASCII,
  LastModComment Varchar(1000) ASCII,
  LastExecution TIMESTAMP);

CREATE TABLE RulesPerTask (
  TaskName Varchar(31) ASCII NOT NULL,
  RuleName Varchar(31) ASCII NOT NULL,
  PRIMARY KEY (TaskName, RuleName));

CREATE TABLE Events (
  Id FIXED(10) DEFAULT SERIAL PRIMARY KEY,
  DateTime TIMESTAMP,
  Application Varchar(31) ASCII,
  Component Varchar(31) ASCII,
  ManagedDevice Varchar(100) ASCII,
  Instance Varchar(46) ASCII,
  MeasuredObject Varchar(255) ASCII,
  Name Varchar(31) ASCII,
  Severity Varchar(15) ASCII,
  EventXml LONG,
  Expiration TIMESTAMP);

CREATE INDEX idx_EventsDateTime ON Events (DateTime);

CREATE TABLE EventsSummary (
  EventDate DATE NOT NULL,
  Application Varchar(31) ASCII NOT NULL,
  Component Varchar(31) ASCII NOT NULL,
  ManagedDevice Varchar(100) ASCII NOT NULL,
  Instance Varchar(46) ASCII NOT NULL,
  MeasuredObject Varchar(255) ASCII NOT NULL,
  Name Varchar(31) ASCII NOT NULL,
  Severity Varchar(15) ASCII NOT NULL,
  Expiration TIMESTAMP,
  EventCount INTEGER,
  PRIMARY KEY (EventDate, Application, Component, ManagedDevice, Instance, MeasuredObject, Name, Severity));

CREATE INDEX idx_EvtDate ON EventsSummary(EventDate);

CREATE INDEX idx_MdEvtDate ON EventsSummary(ManagedDevice, EventDate);

CREATE TABLE VMwareEventNames (
  Name Varchar(255) ASCII PRIMARY KEY);

CREATE TABLE EventShutoff (
  DateTime TIMESTAMP,
  Application Varchar(31) ASCII,
  Component Varchar(31) ASCII,
  ManagedDevice Varchar(100) ASCII,
  Instance Varchar(46) ASCII,
  MeasuredObject Varchar(255) ASCII,
  Name Varchar(31) ASCII,
  Severity Varchar(15) ASCII,
  EventXml LONG,
  Expiration TIMESTAMP,
  Id FIXED(10),
  WebuiUser Varchar(31) ASCII,
  Comments Varchar(1000) ASCII,
  InsertAt TIMESTAMP);

CREATE TABLE EventRules (
  Name Varchar(255) ASCII PRIMARY KEY,
  Description Varchar(256) ASCII,
  EventRuleXml LONG,
  LastModified TIMESTAMP,
  LastTriggered TIMESTAMP,
  Schedule Varchar(31) ASCII);

CREATE TABLE Annotations (
  Id FIXED(18) PRIMARY KEY,
  DateTime TIMESTAMP,
  Entity Varchar(500) ASCII,
  Type INTEGER,
  Annotation Varchar(500) ASCII);

CREATE TABLE ErrorCode (
  Code Varchar(31) ASCII PRIMARY KEY,
  Description Varchar(1000) ASCII);

-- names of promoted Windows event log ids, syslog and SNMP trap events, listed by the web UI
CREATE TABLE EventIds (
  Name Varchar(255) ASCII PRIMARY KEY);

CREATE TABLE SyslogEventNames (
  Name Varchar(255) ASCII PRIMARY KEY);

CREATE TABLE SnmpTrapEventNames (
  Name Varchar(255) ASCII PRIMARY KEY);

CREATE TABLE TrueTable (
  TrueColumn BOOLEAN);

INSERT INTO TrueTable VALUES (TRUE);

CREATE TABLE Services (
  ServiceId SERIAL(800000000) PRIMARY KEY,
  Name VARCHAR(31) NOT NULL,
  Description VARCHAR(255),
  CollectionSchedule VARCHAR(31),
  MaintenanceSchedule VARCHAR(31),
  SuspendSchedule VARCHAR(31),
  SuspendReason VARCHAR(1000),
  CONSTRAINT "UnqServiceName" UNIQUE ("NAME"));

CREATE TABLE SuspensionHistory (
  Name Varchar(31) ASCII,
  SuspendReason Varchar(1000) ASCII,
  EffectiveSince TIMESTAMP,
  EffectiveUntil TIMESTAMP);

CREATE TABLE ServiceConditions (
  CollectionId Fixed(10) PRIMARY KEY,
  Service Varchar(31),
  Name Varchar(63),
  ColumnName Varchar(30),
  ScalarSelection Varchar(250),
  Dialogue Varchar(1000),
  FOREIGN KEY "fk_ServConCollection" (CollectionId) references Collections (CollectionId) ON DELETE CASCADE);

CREATE INDEX idx_ServConName on ServiceConditions (Name);

CREATE INDEX idx_ServConServName on ServiceConditions (Service, Name);

CREATE TABLE ClusteredServiceConditions(
  CscId FIXED(10) DEFAULT SERIAL(900000000) PRIMARY KEY,
  Name Varchar(63) ASCII UNIQUE NOT NULL,
  Service Varchar(31) ASCII NOT NULL,
  GoodLevelPct FIXED(3),
  GoodLevelCount Integer,
  DegradedLevelPct FIXED(3),
  DegradedLevelCount Integer);

CREATE TABLE ServiceConditionRollup(Parent Varchar(63), Child Varchar(63));

CREATE INDEX idx_ServRollChild on ServiceConditionRollup (Child);

CREATE INDEX idx_ServRollParent on ServiceConditionRollup (Parent);

CREATE TABLE D_SlaStoreRollup (
  SampleTime TIMESTAMP NOT NULL,
  Expiration TIMESTAMP,
  MeasuredObjectId FIXED(10) NOT NULL,
  Status INT NOT NULL,
  ConsecutiveMinutes INT,
  ResponseTime FIXED (13,2) NOT NULL,
  CurrentValue Varchar(64) ASCII,
  MaxValue FIXED (13,2),
  MinValue FIXED (13,2),
  AverageValue FIXED (13,2),
  MinutesPerDay INT,
  PRIMARY KEY (SampleTime, MeasuredObjectId));

CREATE VIEW CollectionStatus (Id, Agent, Port, MD, Application, Component, Instance, AgentInactive, AgentError, MdInactive, MdError, CollectionInactive, CollectionError, BeingCollected, DisabledSince, DirectIfNull, LastCollectionSucceeded) AS
  SELECT Collections.CollectionId, Agents.AgentDns, Agents.TcpPort, ManagedDevices.ManagedDeviceDns, Consolidations.Application,
    Consolidations.Component, Collections.Instance, Agents.WentInactive, Agents.Error, ManagedDevices.WentInactive, ManagedDevices.Error,
    Collections.WentInactive, Collections.Error, Collections.CollectionBeingCollected, CAST(NULL AS TIMESTAMP), ManagedDevices.AgentId,
    Collections.LastCollectionSucceeded
  FROM Collections JOIN Consolidations ON Collections.ConsolidationId = Consolidations.ConsolidationId
    JOIN ManagedDevices ON Collections.ManagedDeviceId = ManagedDevices.ManagedDeviceId
    LEFT JOIN Agents ON ManagedDevices.AgentId = Agents.AgentId
  WHERE Collections.Deleted = 0;

CREATE VIEW ColumnsInfo (ConsolidationId, Name, DisplayName, Description, ColumnNumber, ColumnSize, StatisticsType, DataType, DataSubType, Application, Component, ViewName) AS
  SELECT Columns.ConsolidationId, Columns.Name, Columns.DisplayName, Columns.Description, Columns.ColumnNumber, Columns.ColumnSize,
    Columns.StatisticsType, Columns.DataType, Columns.DataSubType, Consolidations.Application, Consolidations.Component,
    UPPER(Consolidations.Application & Consolidations.Component)
  FROM Columns, Consolidations
  WHERE Columns.ConsolidationId = Consolidations.ConsolidationId;

CREATE VIEW Entities (Application, Component, ManagedDevice, Instance, MeasuredObject, LastSampleTime, UpdateTime) AS
  SELECT application, component, manageddevicedns, instance, objectname, lastsampletime, updateTime
  FROM measuredobjects, collections, manageddevices, consolidations
  WHERE measuredobjects.collectionid = collections.collectionid AND
    collections.manageddeviceid = manageddevices.manageddeviceid AND
    collections.consolidationid = consolidations.consolidationid AND
    not MeasuredObjects.isAggregate AND deleted = 0
    AND collections.collectionid not in (select collectionid from serviceconditions);

CREATE VIEW applicationinstances AS
  SELECT DISTINCT MANAGEDDEVICEID, APPLICATION, INSTANCE FROM COLLECTIONS, CONSOLIDATIONS
  WHERE DELETED = 0 AND COLLECTIONS.CONSOLIDATIONID = CONSOLIDATIONS.CONSOLIDATIONID;

CREATE VIEW unregisteredcollections AS
  SELECT manageddeviceid, consolidationid, instance FROM ApplicationInstances, consolidations
  WHERE ApplicationInstances.application = consolidations.application
  EXCEPT
  SELECT manageddeviceid, consolidationid, instance FROM collections WHERE deleted = 0;

CREATE VIEW recentmostdeleted AS
  SELECT max(collectionid) collectionid, manageddeviceid, consolidationid, instance
  FROM collections WHERE deleted != 0 GROUP BY manageddeviceid, consolidationid, instance;

CREATE VIEW CollectionTraces (MD, Application, Component, Instance, TraceTime, Trace) AS
  SELECT ManagedDevices.ManagedDeviceDns, Consolidations.Application, Consolidations.Component, Collections.Instance,
    ConsolidatorTraces.TraceTime, ConsolidatorTraces.Trace
  FROM ConsolidatorTraces, Collections, ManagedDevices, Consolidations
  WHERE ConsolidatorTraces.Component = 'Collection' AND ConsolidatorTraces.ComponentId = Collections.CollectionId
    AND Collections.ManagedDeviceId = ManagedDevices.ManagedDeviceId AND Collections.ConsolidationId = Consolidations.ConsolidationId;
